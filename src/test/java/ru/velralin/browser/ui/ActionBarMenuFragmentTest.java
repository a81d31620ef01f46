/*
 * Tests the overflow menu opened with the head's more button. pick finds an item in the menu's
 * adapter by identity and clicks it as a user would, and idle advances the main looper a second so
 * posted and delayed work runs. Tests then read the router's back stack tag, the current tab's
 * WebView and settings, or the intents the activity started.
 */
package ru.velralin.browser.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.savepages.SavedPagesFragment;
import ru.velralin.browser.settings.SettingsFragment;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionBarMenuFragmentTest {

	/** Opens the overflow menu from the head's more button and picks the item, as a user does. */
	static void pick(MainActivity activity, MenuItem2 item) {
		activity.findViewById(R.id.ui_main_head_more_btn).performClick();
		idle();
		ListView list = (ListView) activity.findViewById(R.id.main_actionbar_menu_listview);
		// Items are matched with ==, so an item the menu does not list fails the test with its
		// name.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == item) {
				// The row view is built fresh from the adapter and passed with the position as
				// both position and id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				idle();
				return;
			}
		}
		fail(item + " not in the menu");
	}

	static void idle() {
		// idleFor also runs tasks delayed up to a second, not only those already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void screenItemsOpenTheirScreens() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://example.org/").get();
		MenuItem2[] items = {MenuItem2.HISTORY, MenuItem2.DOWNLOADS, MenuItem2.BOOKMARKS, MenuItem2.SAVED_PAGES,
				MenuItem2.SETTINGS, MenuItem2.ADD_BOOKMARK};
		// Parallel to items: items[i] must open the screen tagged screens[i], so both arrays keep
		// the same order and length.
		String[] screens = {"HistoryListFragment", "DownloadListFragment", "bookmarks_folders_fragment",
				SavedPagesFragment.TAG, SettingsFragment.TAG, "add_favorite_dialog"};
		for (int i = 0; i < items.length; i++) {
			pick(activity, items[i]);
			assertEquals(screens[i], activity.router.backStack.peek().tag);
			// Back returns to the browser before the next pick, so each screen is opened from the
			// same state.
			activity.onBackPressed();
			idle();
			assertTrue(activity.router.isBrowserShown());
		}
	}

	@Test
	public void pageItemsActOnTheCurrentTab() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://example.org/").get();
		BrowserController engine = activity.engine;
		WebView webView = engine.getCurrentTab().webView;
		shadowOf(webView).pushEntryToHistory("https://example.org/");
		// Two history entries give BACK somewhere to go and FORWARD a page to return to.
		shadowOf(webView).pushEntryToHistory("https://example.org/b");

		pick(activity, MenuItem2.BACK);
		assertTrue(webView.canGoForward());
		pick(activity, MenuItem2.FORWARD);
		assertFalse(webView.canGoForward());
		pick(activity, MenuItem2.FIND_ON_PAGE);
		assertTrue(activity.ui.getHeadView().isFindOnPageVisible());
		// Back closes find on page before the next pick.
		activity.onBackPressed();
		pick(activity, MenuItem2.INCOGNITO_ON);
		assertTrue(engine.getSettings().incognito);
		pick(activity, MenuItem2.INCOGNITO_OFF);
		assertFalse(engine.getSettings().incognito);
		pick(activity, MenuItem2.NEW_TAB);
		assertEquals(2, engine.getTabs().size());
		assertSame(engine.getTabs().get(1), engine.getCurrentTab());
		pick(activity, MenuItem2.FEEDBACK);
		// FEEDBACK loads a fixed page into the current tab, the one NEW_TAB just opened.
		assertEquals("http://info.example/static_templates/mobbfeedback/", engine.getCurrentTab().url);
		pick(activity, MenuItem2.EXIT);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareSendsThePageLinkThroughAChooser() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://example.org/page").get();
		pick(activity, MenuItem2.SHARE);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND intent carrying the page's URL as text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://example.org/page", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void qrScanResultOpensInATab() throws Exception {
		Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new android.content.pm.ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
		MainActivity activity = (MainActivity) Host.launch("https://example.org/").get();
		// A scanner activity is registered for the scan intent so the app finds one; this is done
		// after launch, on the activity's package manager.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(scan, scanner);

		pick(activity, MenuItem2.QR_CODE);
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", started.getAction());
		// The scanner's result is delivered back as if it returned RESULT_OK, and the scanned URL
		// opens in the current tab.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "https://example.com/qr").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
		idle();
		assertEquals("https://example.com/qr", activity.engine.getCurrentTab().url);
	}
}
