/*
 * Static helpers that browser tests use to act on the launched MainActivity and to read its state.
 * Most actions end in settle(), which moves the Robolectric main looper on and sleeps the test
 * thread in turns, so both posted UI work and background threads finish before the next step.
 * Touch helpers build MotionEvent sequences with their own times and coordinates. The query
 * helpers read the history content provider and the bookmark folder table directly, and turn rows
 * into strings that tests compare with lists.
 */
package ru.velralin.browser;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.db.HistorySchema;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.engine.Tab;
import ru.velralin.sibnet_browser.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the data tests do as a user and as a WebView would: menu clicks, page loads reported to
 * the tab's clients, waiting for the app's background work.
 */
public final class DataDriver {

	/**
	 * The private constructor stops instances from being made; every member is static.
	 */
	private DataDriver() {
	}

	/**
	 * Passes url to Host.launch and casts the result, which holds only when the launched activity
	 * is a MainActivity.
	 */
	public static MainActivity start(String url) throws Exception {
		return (MainActivity) Host.launch(url).get();
	}

	/** Runs the main looper, letting background tasks (AsyncTask) post their results. */
	public static void settle() throws InterruptedException {
		// Ten rounds of 200 ms looper time plus a 20 ms real sleep. The looper time lets delayed
		// posts fall due, and the sleeps let other threads post their results. The final idle runs
		// whatever arrived last.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The stand-in's apps config lists a newer version of this app: when it came in before the
	 * activity started, the update prompt is on top, and the user cancels it.
	 */
	public static void cancelUpdatePrompt(MainActivity activity) throws InterruptedException {
		// Only the back stack's top entry is checked, so the prompt is left alone when another
		// screen is on top of it.
		if ("check_update_dialog".equals(activity.router.backStack.peek().tag)) {
			activity.findViewById(R.id.ui_dialog_shell_cancel).performClick();
			settle();
		}
	}

	/** Reports a page load to the current tab's clients, as the WebView does. */
	public static Tab loadPage(MainActivity activity, String url, String title) throws Exception {
		Tab tab = activity.engine.getCurrentTab();
		WebView view = tab.webView;
		// Calls the clients the shadow recorded for the tab's view, in the WebView's order:
		// started, then title, then finished.
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		settle();
		return tab;
	}

	/** Opens the overflow menu with the head's button and clicks the item titled with the string. */
	public static void menu(Activity activity, int titleRes) throws Exception {
		View more = activity.findViewById(R.id.ui_main_head_more_btn);
		more.performClick();
		settle();
		// The row title comes from LocaleStrings, the same source the menu uses; clickRow fails
		// the test if no row shows it.
		clickRow((ListView) activity.findViewById(R.id.main_actionbar_menu_listview), LocaleStrings.getInstance().getString(titleRes));
	}

	/** True when the view or one of its children shows the text. */
	public static boolean hasText(View view, String text) {
		// A depth-first search that matches only whole text: "App" does not match a view showing
		// "Apple".
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (hasText(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** True when the view, as laid out, starts at or below the head's bottom edge. */
	public static boolean belowHead(Activity activity, View view) {
		View head = activity.findViewById(R.id.ui_main_head_container);
		int[] headAt = new int[2];
		int[] at = new int[2];
		head.getLocationInWindow(headAt);
		view.getLocationInWindow(at);
		// A head with no height yet gives false. For example, a head at y 0 with height 56 accepts
		// views whose top is at y 56 or more.
		return head.getHeight() > 0 && at[1] >= headAt[1] + head.getHeight();
	}

	/** Rows of the history database with the given selection, as "url|title|item_type". */
	public static List<String> rows(Activity activity, String selection, String... args) {
		List<String> rows = new ArrayList<>();
		// Rows come back sorted by _id. Each one becomes url, title and item_type joined by "|",
		// such as "u|t|0".
		Cursor c = activity.getContentResolver().query(DataHistoryProvider.historyUri, null, selection, args, "_id");
		while (c.moveToNext()) {
			rows.add(c.getString(c.getColumnIndex("url")) + "|" + c.getString(c.getColumnIndex("title")) + "|" + c.getInt(c.getColumnIndex("item_type")));
		}
		c.close();
		return rows;
	}

	/** One column of the history rows with the given selection, as strings. */
	public static List<String> column(Activity activity, String column, String selection, String... args) {
		List<String> values = new ArrayList<>();
		// The projection has only the named column, which is why index 0 is read.
		Cursor c = activity.getContentResolver().query(DataHistoryProvider.historyUri, new String[]{column}, selection, args, "_id");
		while (c.moveToNext()) {
			values.add(c.getString(0));
		}
		c.close();
		return values;
	}

	/** Swipes the list's row at the visible index sideways by most of the list's width, as a finger does. */
	public static void swipe(ListView list, int childIndex) throws Exception {
		View row = list.getChildAt(childIndex);
		int[] at = new int[2];
		// The events are built in screen coordinates and then shifted by the list's screen
		// position into the list's own coordinates, which dispatchTouchEvent expects. On a 400 px
		// wide list, the local x values are 10, 130 and 330.
		list.getLocationOnScreen(at);
		float x = at[0] + 10;
		float y = at[1] + row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		float[] xs = {x, x + list.getWidth() * 0.3f, x + list.getWidth() * 0.8f};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			// Every event shares down time t and comes 100 ms after the one before, so the gesture
			// lasts 200 ms.
			MotionEvent event = MotionEvent.obtain(t, t + i * 100, actions[i], xs[i], y, 0);
			event.offsetLocation(-at[0], -at[1]);
			list.dispatchTouchEvent(event);
			// Each event goes back to MotionEvent's pool once it has been dispatched.
			event.recycle();
		}
		settle();
	}

	/** Inserts a visit row dated at the given time through the provider, as the engine writes them. */
	public static void visit(Activity activity, String url, long date) {
		// Fills every column the row gets, with date and created both set to the given time, so
		// tests can place visits on chosen days.
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("title", url);
		values.put("visits", 1);
		values.put("date", date);
		values.put("created", date);
		values.put("item_type", 0);
		values.put("system_id", -1);
		values.put("order_number", -1);
		values.put("tile_type", HistorySchema.bookmarkOrdinal);
		values.put("bg_color", 0);
		values.put("tile_id", 0);
		values.put("title_modified", 0);
		activity.getContentResolver().insert(DataHistoryProvider.historyUri, values);
	}

	/** Touches a RecyclerView row: a tap, or with hold a long press. */
	public static void touch(RecyclerView list, int position, boolean hold) throws Exception {
		// Only a bound row has a holder, so the position must be laid out in the list.
		View row = list.findViewHolderForAdapterPosition(position).itemView;
		// Row edges are relative to the list, so this is the row's center in the list's own
		// coordinates.
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		list.dispatchTouchEvent(down);
		if (hold) {
			// Runs the looper 100 ms past the long-press timeout, so a long press started by the
			// down event fires before the up.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		}
		// The up time is read after the hold, so the event times show how long the press lasted.
		long up = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** Swipes a RecyclerView row sideways by most of the list's width. */
	public static void swipe(RecyclerView list, int position) throws Exception {
		View row = list.findViewHolderForAdapterPosition(position).itemView;
		float x = row.getLeft() + 10;
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Eight moves 16 ms apart, each 10% of the width further on. On a 400 px list the last
		// move is 320 px past the start, the same place the up event uses.
		for (int i = 1; i <= 8; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + list.getWidth() * 0.1f * i, y, 0));
		}
		// The up event comes 9 × 16 = 144 ms after the down.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 9 * 16, MotionEvent.ACTION_UP, x + list.getWidth() * 0.8f, y, 0));
		settle();
	}

	/** From a bookmark dialog: opens the folders, makes a folder under the named parent (the root when null) and comes back. */
	public static void makeFolder(Activity activity, String parent, String name) throws Exception {
		// The order follows the screens: folder picker, then add folder, then an optional parent
		// choice, then the name, then save.
		activity.findViewById(R.id.ui_dialog_add_bookmark_folder).performClick();
		settle();
		activity.findViewById(R.id.folders_head_btn_add_folder).performClick();
		settle();
		// With no parent named, the parent picker is never opened and the form keeps its own
		// choice.
		if (parent != null) {
			activity.findViewById(R.id.btn_pick_folder).performClick();
			settle();
			clickFolder(activity, parent);
		}
		((EditText) activity.findViewById(R.id.folder_name)).setText(name);
		activity.findViewById(R.id.shell_folders_save).performClick();
		settle();
	}

	/** The names in the folders list. */
	public static List<String> folderNames(Activity activity) {
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.folders_tree);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			// Reads each position through its bound holder, so all rows must be laid out for the
			// loop to reach the end.
			names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.folder_item_name)).getText().toString());
		}
		return names;
	}

	public static void clickFolder(Activity activity, String name) throws Exception {
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.folders_tree);
		// The name must be in the list; indexOf returns -1 otherwise, and no holder is found for
		// that position.
		list.findViewHolderForAdapterPosition(folderNames(activity).indexOf(name)).itemView.performClick();
		settle();
	}

	/** Clicks the row of a ListView that shows the text. */
	public static void clickRow(ListView list, String text) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds a fresh view for each row rather than using the visible child, so rows
			// scrolled out of view can be found too.
			View row = list.getAdapter().getView(i, null, list);
			if (hasText(row, text)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				settle();
				return;
			}
		}
		// No matching row fails the test and names the text it looked for.
		throw new AssertionError("no row " + text);
	}

	/** The folder table as "name start-end depth", in tree order. */
	public static List<String> folderTree(MainActivity activity) {
		List<String> rows = new ArrayList<>();
		// Reads the folders_bookmarks table straight from the engine's database, sorted by
		// start_key. A folder A with keys 2 and 3 at depth 1 prints as "A 2-3 1".
		Cursor c = activity.engine.getDatabase().getReadableDatabase().query("folders_bookmarks",
				new String[]{"name", "start_key", "end_key", "depth"}, null, null, null, null, "start_key");
		while (c.moveToNext()) {
			rows.add(c.getString(0) + " " + c.getInt(1) + "-" + c.getInt(2) + " " + c.getInt(3));
		}
		c.close();
		return rows;
	}
}
