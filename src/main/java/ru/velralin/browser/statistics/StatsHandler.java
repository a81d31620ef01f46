/*
 * Collects tab, bookmark and rating events into parameter maps and sends them as query strings to
 * a stats endpoint through Retrofit, all on one Android Handler queue. The public methods only
 * build a fresh map and post it as a message. handleMessage then runs in posting order on the
 * handler's thread. There, codes 1 and 2 set the uid and session id fields, and codes 3 to 7 stamp
 * those fields onto the map before sending. Because uid and sessionId are read when a message is
 * handled, initUid and requestSessionId must be posted before the events that should carry them.
 */
package ru.velralin.browser.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import com.quarevel.lib.loader.NetworkUtils;
import retrofit.RestAdapter;
import ru.velralin.browser.robospice.BrowserSpiceService;
import ru.velralin.browser.safesurf.SafeSurfVerdict;

public final class StatsHandler extends Handler {
	SimpleDateFormat dateFormat;
	Context context;
	String deviceId;

	String uid;
	private String sessionId;
	private SputnikStatsApi api;

	/**
	 * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
	 * built on a thread that has one; handleMessage runs on that thread.
	 */
	public StatsHandler(Context context) {
		this.context = context;
		api = new RestAdapter.Builder().setEndpoint(BrowserSpiceService.serviceUrl("https://stats.example")).build().create(SputnikStatsApi.class);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// android id
			String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String uuid = UUID.randomUUID().toString();
			// The random UUID makes each code 1 message produce a new uid, even on the same
			// device.
			uid = sha1Hex(aid + uuid);

			// commit writes synchronously and blocks this handler's thread until the value is
			// saved.
			getPrefs().edit().putString("ajnvoa", uid).commit();
			break;

		case 2:
			sessionId = createHashedTimestamp();
			break;

		case 3:
		case 4:
		case 5:
		case 6:
		case 7:

			HashMap<String,String> reusableMap = (HashMap<String, String>)message.getData().getSerializable("url_map");
			reusableMap.put("uid", uid);
			reusableMap.put("sid", sessionId);
			// Only open-tab events (code 3) also carry the device id and a timestamp.
			if (message.what == 3) {
				reusableMap.put("dev", deviceId);
				Calendar cal = Calendar.getInstance();
				reusableMap.put("t", dateFormat.format(cal.getTime()));
			}
			// Offline events, and all events while statistics are off, are discarded, not retried.
			if (StatisticsManager.enabled && NetworkUtils.isOnline(context)) {
				api.sendStat(reusableMap, new StatsCallback(this));
			}
			break;
		}
	}

	public synchronized void logOpenTab(String url, String referer, String visible_start_time,
			String visible_end_time, String action, TransitionType type, String tabId,
			SafeSurfVerdict rank, boolean user_feedback) {

		HashMap<String,String> map = new HashMap<String, String>();
		map.put("u",      url);
		map.put("ref",    referer);
		map.put("lat",    visible_start_time);
		map.put("lon",    visible_end_time);
		map.put("lat",    visible_start_time);
		map.put("ac",     action);
		map.put("type",   type.value);
		map.put("tab_id", tabId);
		// ERROR and PENDING put a null rank; any other verdict sends its code as text.
		map.put("ss_rank", rank == SafeSurfVerdict.ERROR || rank == SafeSurfVerdict.PENDING ? null : String.valueOf(rank.code));
		map.put("dm",     user_feedback ? "1" : "0");
		map.put("act",    "open");

		sendMessage(3, map);
	}

	/**
	 * The url_map key must match the key that handleMessage reads back.
	 */
	private void sendMessage(int what, HashMap<String, String> map) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("url_map", map);

		Message message = obtainMessage(what);
		message.setData(bundle);
		message.sendToTarget();
	}

	public synchronized void logSwitchTab(String tabId) {
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("tab_id", tabId);
		map.put("act", "switch");

		sendMessage(4, map);
	}

	public synchronized void logCloseTab(String tabId) {
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("tab_id", tabId);
		map.put("act", "close");

		sendMessage(5, map);
	}

	final synchronized void logAddBookmark(String tabId, String url, BookmarkKind bookmarkType) {
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("tab_id", tabId);
		map.put("u", url);
		map.put("btype", bookmarkType.value);
		map.put("act", "add_bmark");

		sendMessage(6, map);
	}

	final synchronized void logRate(String tabId, String url, SafeSurfVerdict rank, boolean user_feedback) {
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("tab_id", tabId);
		map.put("u", url);
		map.put("ss_rank", rank == SafeSurfVerdict.ERROR || rank == SafeSurfVerdict.PENDING ? null : String.valueOf(rank.code));
		map.put("user_fb", user_feedback ? "1" : "0");
		map.put("act", "rate");

		sendMessage(7, map);
	}

	/**
	 * Posting, instead of computing directly, keeps uid creation in order with the events on the
	 * same queue.
	 */
	final synchronized void initUid() {
		obtainMessage(1).sendToTarget();
	}

	public synchronized void requestSessionId() {
		obtainMessage(2).sendToTarget();
	}

	/**
	 * Returns a new hash on each call; it does not read the sessionId field set by
	 * requestSessionId.
	 */
	public static String getSessionId() {
		return createHashedTimestamp();
	}

	/**
	 * Формируем уид сессии: хеш sha1 от текущего системного времени
	 * @return сгенерированый id сессии
	 */
	private static String createHashedTimestamp() {
		// Two calls within the same millisecond produce the same id.
		return sha1Hex(String.valueOf(System.currentTimeMillis()));
	}

	private static String sha1Hex(final String sid) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// Hashes sid.length() bytes, which covers the whole input only while it is ASCII, as
			// these decimal and hex strings are.
			md.update(sid.getBytes("UTF-8"), 0, sid.length());
			byte[] digest = md.digest();
			StringBuilder digestInHext = new StringBuilder();

			for (byte b : digest) {
				// The first pass writes the high nibble and the second the low one. For example,
				// byte 0xA3 gives v=10 and then 3, so "a3"; the 20 digest bytes give 40
				// characters.
				int v = (b >>> 4) & 0xf;
				for (int i = 0; i < 2; i++) {
					final char value = v >= 0 && v <= 9 ? (char)('0' + v) : (char)('a' + v - 10);
					digestInHext.append(value);
					v = b & 0xf;
				}
			}

			result = digestInHext.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException io) {
			io.printStackTrace();
		}

		return result;
	}

	final SharedPreferences getPrefs() {
		return context.getSharedPreferences("SpStatsSetts", Context.MODE_PRIVATE);
	}

}
