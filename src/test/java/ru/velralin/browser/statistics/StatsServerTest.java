/*
 * Checks the requests that the stats client sends to the rule's server, parsing each logged query
 * into a parameter map. Each test first starts the activity on a page and waits for the client,
 * which is built on its own thread, to hold the application and a date format. One test drives the
 * UI through open, bookmark, rate, new tab and close; another calls the client's log methods
 * directly and checks the parameters of each kind. The last shows that turning statistics off or
 * having no network stops sending. Arrival order is not fixed, so results are sorted or keyed by
 * tab id.
 */
package ru.velralin.browser.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.safesurf.SafeSurfVerdict;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The own stats server: the events the browser sends it, their parameters, and the on/off gate.
 * The application starts lazily, after the stand-in server, as the stats client takes its URL
 * when the application starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StatsServerTest {

	@Rule
	public final Host.StubServerRule stub = new Host.StubServerRule();
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		activity = DataDriver.start("http://news.example/today");
		// the stats client is made on its own thread at the application's start
		for (int i = 0; i < 100 && !ready(StatisticsManager.getInstance().client); i++) {
			Thread.sleep(20);
		}
	}

	private boolean ready(StatsHandler client) {
		return client != null && client.context == activity.getApplication() && client.dateFormat != null;
	}

	/** The requests the stats server got, each as its parameters, waiting for the expected count. */
	private List<Map<String, String>> sent(int count) throws Exception {
		// Settles up to 50 times until count requests have arrived, then sleeps 200 ms so that any
		// extra request also lands and fails the size checks.
		for (int i = 0; i < 50 && stub.server.statsLog.size() < count; i++) {
			DataDriver.settle();
		}
		Thread.sleep(200);
		List<Map<String, String>> events = new ArrayList<>();
		// The log is copied before iterating, since the server may still be appending to it.
		for (String query : new ArrayList<>(stub.server.statsLog)) {
			Map<String, String> params = new HashMap<>();
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(kv[0], java.net.URLDecoder.decode(kv[1], "UTF-8"));
			}
			events.add(params);
		}
		return events;
	}

	/** The sent events by their tab id (each sent once; the server may get them in any order). */
	private Map<String, Map<String, String>> byTab(int count) throws Exception {
		Map<String, Map<String, String>> events = new HashMap<>();
		for (Map<String, String> event : sent(count)) {
			// put returns the earlier value, so a non-null result means two events shared a tab
			// id.
			assertNull(events.put(event.get("tab_id"), event));
		}
		return events;
	}

	/** Reports the start of the intent's page to the tab, as the WebView does; the page check follows. */
	private Tab pageStarted() throws Exception {
		Tab tab = activity.engine.getCurrentTab();
		WebView view = tab.webView;
		// Calls the client set on the WebView's shadow directly, since Robolectric's WebView loads
		// nothing and never reports a page start itself.
		shadowOf(view).getWebViewClient().onPageStarted(view, tab.url, null);
		DataDriver.settle();
		return tab;
	}

	@Test
	public void openSwitchBookmarkRateAndCloseReachTheServer() throws Exception {
		Tab first = pageStarted();
		DataDriver.cancelUpdatePrompt(activity);
		DataDriver.menu(activity, R.string.settings_add_bookmarks);
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		DataDriver.settle();
		DataDriver.menu(activity, R.string.rate_site);
		activity.findViewById(R.id.ui_dialog_shell_cancel).performClick();
		DataDriver.settle();
		DataDriver.menu(activity, R.string.menu_new_folder);
		Tab second = activity.engine.getCurrentTab();
		activity.engine.closeTab(second);

		List<Map<String, String>> events = sent(5);
		List<String> acts = new ArrayList<>();
		for (Map<String, String> event : events) {
			acts.add(event.get("act") + " " + event.get("tab_id"));
			// uid and sid are each 40 characters in every event.
			assertEquals(40, event.get("uid").length());
			assertEquals(40, event.get("sid").length());
			if ("open".equals(event.get("act"))) {
				assertEquals("http://news.example/today", event.get("u"));
				assertEquals("9", event.get("type"));
				assertEquals("600", event.get("ss_rank"));
			}
		}
		// Sorting makes the comparison independent of arrival order.
		java.util.Collections.sort(acts);
		String one = String.valueOf(first.id);
		String two = String.valueOf(second.id);
		assertEquals(java.util.Arrays.asList("add_bmark " + one, "close " + two, "open " + one, "rate " + one, "switch " + two), acts);
	}

	@Test
	public void eventParametersOfEachKind() throws Exception {
		StatsHandler client = StatisticsManager.getInstance().client;
		client.logOpenTab("http://a.example/", "http://b.example/", null, null, null, TransitionType.LINK, "1", SafeSurfVerdict.DANGER, true);
		client.logOpenTab("http://c.example/", null, null, null, null, TransitionType.HISTORY, "2", SafeSurfVerdict.ERROR, false);
		client.logRate("3", "http://a.example/", SafeSurfVerdict.PENDING, true);
		client.logRate("4", "http://a.example/", SafeSurfVerdict.UNWANTED, false);
		client.logAddBookmark("5", "http://a.example/", BookmarkKind.FAVORITE);
		client.logAddBookmark("6", "http://a.example/", BookmarkKind.SAVED_PAGE);
		client.logSwitchTab("7");
		client.logCloseTab("8");

		// Each call above used its own tab id, 1 to 8, so every event can be keyed by it.
		Map<String, Map<String, String>> events = byTab(8);
		Map<String, String> open = events.get("1");
		assertEquals("open", open.get("act"));
		assertEquals("http://b.example/", open.get("ref"));
		assertEquals("2", open.get("type"));
		// ss_rank follows the verdict: 603 for DANGER, 601 for UNWANTED, and absent for ERROR and
		// PENDING.
		assertEquals("603", open.get("ss_rank"));
		assertEquals("1", open.get("dm"));
		assertTrue(open.get("dev").startsWith("Android_"));
		assertTrue(open.get("t").matches("\\d\\d/\\d\\d/\\d{4},\\d\\d:\\d\\d:\\d\\d,.+"));
		Map<String, String> unchecked = events.get("2");
		assertEquals("5", unchecked.get("type"));
		assertFalse(unchecked.containsKey("ss_rank"));
		assertFalse(unchecked.containsKey("ref"));
		assertEquals("0", unchecked.get("dm"));
		assertEquals("rate", events.get("3").get("act"));
		assertFalse(events.get("3").containsKey("ss_rank"));
		assertEquals("1", events.get("3").get("user_fb"));
		assertFalse(events.get("3").containsKey("dev"));
		assertEquals("601", events.get("4").get("ss_rank"));
		assertEquals("0", events.get("4").get("user_fb"));
		assertEquals("add_bmark", events.get("5").get("act"));
		assertEquals("fav", events.get("5").get("btype"));
		assertEquals("spage", events.get("6").get("btype"));
		assertEquals("switch", events.get("7").get("act"));
		assertEquals("close", events.get("8").get("act"));
		// A close event carries exactly four parameters.
		assertEquals(4, events.get("8").size());
	}

	@Test
	public void nothingIsSentWhileStatisticsAreOffOrOffline() throws Exception {
		StatsHandler client = StatisticsManager.getInstance().client;
		StatsManager.setEnabled(false);
		client.logSwitchTab("1");
		StatisticsManager.getInstance().sendEvent("1", "http://a.example/", BookmarkKind.BOOKMARK);
		StatisticsManager.getInstance().sendUserFeedback("1", "http://a.example/", SafeSurfVerdict.NORMAL, true);
		// Idling the client's looper runs its posted work now, so anything sent while statistics
		// were off would already be in the log.
		shadowOf(client.getLooper()).idle();
		StatsManager.setEnabled(true);
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, tab 2's event must not be sent; the saved info is put back
		// before tab 3.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		client.logSwitchTab("2");
		shadowOf(client.getLooper()).idle();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		client.logSwitchTab("3");

		// Only tab 3's request reaches the server.
		List<Map<String, String>> events = sent(1);
		assertEquals(1, events.size());
		assertEquals("3", events.get(0).get("tab_id"));
	}
}
