/*
 * Drives the main screen through its overflow menu and the back key. It covers opening a tab,
 * switching incognito, and the order in which back closes the open layers before it walks page
 * history and finally leaves. visit replays what a WebView reports on navigation, so history and
 * page callbacks are in place without loading anything. The stub server is started per test where
 * a test needs it and stopped after each one.
 */
package ru.velralin.browser.ui;

import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.suggest.SuggestFragment;
import ru.velralin.browser.ui.head.SearchInputView;
import ru.velralin.sibnet_browser.R;
import ru.velralin.stubs.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private StubServer server;

	/**
	 * This runs after every test, and the incognito test never starts a server, so server is null
	 * there.
	 */
	@After
	public void stopServer() {
		Host.stopStubServer(server);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static boolean menuOffers(MainActivity activity, MenuItem2 item) {
		ActionBarMenuFragment menu = ActionBarMenuFragment.findMenuFragment(activity.getSupportFragmentManager());
		// Items are compared by identity against the adapter's current contents, so this only sees
		// what the menu offers right now.
		for (int i = 0; i < menu.menuAdapter.getCount(); i++) {
			if (menu.menuAdapter.getItem(i) == item) {
				return true;
			}
		}
		return false;
	}

	private static void pressBack(MainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** What the WebView does when it goes to a page: history entry, then the client's page start and finish. */
	private static void visit(WebView webView, String url) {
		// The history entry goes in first so a later back press has a page to go back to. The
		// client callbacks then tell the app the page started and finished.
		shadowOf(webView).pushEntryToHistory(url);
		shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		idle();
	}

	@Test
	public void newTabFromOverflowMenu() throws Exception {
		server = Host.startStubServer();
		MainActivity activity = (MainActivity) Host.launch("https://example.org/").get();
		Tab first = activity.engine.getCurrentTab();
		visit(first.webView, "https://example.org/");

		ActionBarMenuFragmentTest.pick(activity, MenuItem2.NEW_TAB);

		// NEW_TAB adds a second tab, makes it current, shows the main page and updates the panel's
		// counter to "2".
		assertEquals(2, activity.engine.getTabs().size());
		assertNotSame(first, activity.engine.getCurrentTab());
		assertTrue(activity.router.isMainPageShown());
		assertEquals("2", ((TextView) activity.findViewById(R.id.control_panel_tab_num)).getText().toString());
	}

	@Test
	public void backClosesMenuFindBarSuggestAndScreensBeforeThePage() throws Exception {
		server = Host.startStubServer();
		MainActivity activity = (MainActivity) Host.launch(null).get();
		WebView webView = activity.engine.getCurrentTab().webView;
		visit(webView, "https://example.org/a");
		visit(webView, "https://example.org/b");

		activity.findViewById(R.id.ui_main_head_more_btn).performClick();
		idle();
		pressBack(activity);
		// Each back press closes one layer, in order: the menu, the find bar, the suggestions and
		// finally the history screen.
		assertTrue(ActionBarMenuFragment.findMenuFragment(activity.getSupportFragmentManager()).isHidden());

		activity.engine.getUi().showFindOnPage();
		pressBack(activity);
		assertFalse(activity.findViewById(R.id.ui_main_head_find_on_page).isShown());

		SearchInputView input = (SearchInputView) activity.findViewById(R.id.common_search_edit);
		input.requestFocus();
		input.setText("weather");
		// the suggestions come from the suggest service
		SuggestFragment suggest = SuggestFragment.findByTag(activity.getSupportFragmentManager());
		// Suggestions arrive from the network on another thread, so this polls up to 50 times 100
		// ms of real time. Each round sleeps, then idles the looper to deliver the result.
		for (int i = 0; i < 50 && (suggest == null || suggest.isHidden()); i++) {
			Thread.sleep(100);
			idle();
			suggest = SuggestFragment.findByTag(activity.getSupportFragmentManager());
		}
		assertFalse(suggest.isHidden());
		pressBack(activity);
		assertTrue(suggest.isHidden());

		ActionBarMenuFragmentTest.pick(activity, MenuItem2.HISTORY);
		assertFalse(activity.router.isBrowserShown());
		pressBack(activity);
		assertTrue(activity.router.isBrowserShown());

		// None of those back presses reached the page history, and the activity is still open.
		assertEquals(0, shadowOf(webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backWalksThePageHistoryThenLeaves() throws Exception {
		server = Host.startStubServer();
		MainActivity activity = (MainActivity) Host.launch(null).get();
		WebView webView = activity.engine.getCurrentTab().webView;
		visit(webView, "https://example.org/a");
		visit(webView, "https://example.org/b");

		pressBack(activity);
		// With pages a and b visited, the first back goes back once in the WebView.
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		pressBack(activity);
		// The second press makes no further goBack call and finishes the activity instead.
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void incognitoOnAndOffFromOverflowMenu() throws Exception {
		MainActivity activity = (MainActivity) Host.launch(null).get();
		WebView webView = activity.engine.getCurrentTab().webView;

		ActionBarMenuFragmentTest.pick(activity, MenuItem2.INCOGNITO_ON);
		assertTrue(activity.engine.getSettings().incognito);
		// Incognito turns off form-data saving on the tab's WebView, and turning it off restores
		// it.
		assertFalse(webView.getSettings().getSaveFormData());
		activity.findViewById(R.id.ui_main_head_more_btn).performClick();
		idle();
		// While incognito, the menu offers only the off entry.
		assertTrue(menuOffers(activity, MenuItem2.INCOGNITO_OFF));
		assertFalse(menuOffers(activity, MenuItem2.INCOGNITO_ON));
		// Back closes the menu opened above before the next pick.
		pressBack(activity);

		ActionBarMenuFragmentTest.pick(activity, MenuItem2.INCOGNITO_OFF);
		assertFalse(activity.engine.getSettings().incognito);
		assertTrue(webView.getSettings().getSaveFormData());
	}
}
