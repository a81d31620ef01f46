/*
 * Exercises the phone tab switcher. setUp leaves three tabs with the third current by faking page
 * loads through the WebView shadow's clients. openSwitcher taps the control panel's tabs button
 * and returns the visible TabsFragment. Tests then act on its carousel through the layout manager,
 * where tab index i sits at position i + 1 because position 0 is a start decoration. The checks
 * cover the page counters, thumbnails, closing a tab by button or swipe, back, and the new tab
 * button.
 */
package ru.velralin.browser.tabs;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import ru.velralin.browser.DataDriver;
import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.ui.swiper.LaidOutWebView;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone tab switcher, opened with the control panel's tabs button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaidOutWebView.class)
public class TabsFragmentTest {

	/**
	 * Set anew by setUp for each test.
	 */
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = (MainActivity) Host.launch("http://one.example/").get();
		loadPage("http://one.example/", "One");
		// Each new tab becomes current, so the following loadPage fills that tab.
		activity.engine.openNewTab();
		DataDriver.settle();
		loadPage("http://two.example/", "Two");
		activity.engine.openNewTab();
		DataDriver.settle();
		loadPage("http://three.example/", "Three");
	}

	@Test
	public void opensOnCurrentTabWithThumbnailsAndTapSelectsTab() throws Exception {
		// the address field has the focus when the tabs button is tapped
		View address = activity.findViewById(R.id.common_search_edit);
		address.requestFocus();
		assertTrue(address.hasFocus());
		TabsFragment tabs = openSwitcher();
		assertTrue(activity.router.isTabsVisible());
		// the third tab is current: carousel position 3 (position 0 is the start decoration)
		assertEquals(3, tabs.layoutManager.findCenterPosition());
		assertEquals("3", text(tabs.getView(), R.id.ui_tabs_txt_current_page));
		assertEquals("3", text(tabs.getView(), R.id.ui_tabs_txt_pages_count));
		// Position 2 holds tab index 1, the page titled Two.
		View second = tabs.layoutManager.findViewByPosition(2);
		assertEquals("Two", text(second, R.id.item_carousel_title));
		ImageView thumbnail = (ImageView) second.findViewById(R.id.item_carousel_main_image);
		WebView page = activity.engine.getTabs().get(1).webView;
		// The thumbnail bitmap is as wide as the tab's WebView, so it is a full-width capture of
		// the page.
		assertEquals(page.getWidth(), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

		// Tapping a thumbnail makes its tab current and hides the switcher.
		thumbnail.performClick();
		DataDriver.settle();
		assertSame(activity.engine.getTabs().get(1), activity.engine.getCurrentTab());
		assertFalse(activity.router.isTabsVisible());
		assertTrue(tabs.isHidden());
	}

	@Test
	public void deleteButtonClosesTab() throws Exception {
		TabsFragment tabs = openSwitcher();
		// a tab beside the centred one
		Tab second = activity.engine.getTabs().get(1);
		// Position 2 is tab index 1, the neighbour of the centred position 3.
		tabs.layoutManager.findViewByPosition(2).findViewById(R.id.item_carousel_delete_button).performClick();
		DataDriver.settle();
		assertFalse(activity.engine.getTabs().contains(second));
		assertEquals("2", text(tabs.getView(), R.id.ui_tabs_txt_pages_count));
		// With the second tab gone, the third tab is now index 1, so the counter shows 2 of 2.
		assertEquals("2", text(tabs.getView(), R.id.ui_tabs_txt_current_page));

		// the centred one, faint, so its fade-out ends at once
		Tab third = activity.engine.getCurrentTab();
		// After the first delete, the centred third tab is at position 2.
		tabs.layoutManager.findViewByPosition(2).setAlpha(0.5f);
		tabs.layoutManager.findViewByPosition(2).findViewById(R.id.item_carousel_delete_button).performClick();
		DataDriver.settle();
		assertFalse(tabs.itemAnimator.isRunning());
		assertEquals(1, activity.engine.getTabs().size());
		assertFalse(activity.engine.getTabs().contains(third));
		assertEquals("1", text(tabs.getView(), R.id.ui_tabs_txt_pages_count));
		// A single tab still gives three carousel items, so the adapter counts two items besides
		// the tabs.
		assertEquals(3, tabs.carouselView.getAdapter().getItemCount());
	}

	@Test
	public void swipeUpClosesCentredTabAfterShortSwipeSnapsBack() throws Exception {
		TabsFragment tabs = openSwitcher();
		// a short, slow swipe (under a quarter of the carousel's height) puts the page back
		swipeUp(tabs.layoutManager.findViewByPosition(tabs.layoutManager.findCenterPosition()), 4);
		assertEquals(3, activity.engine.getTabs().size());
		int centre = tabs.layoutManager.findCenterPosition();
		// Position minus one turns the carousel position into the tab index.
		Tab centred = activity.engine.getTabs().get(centre - 1);
		swipeUp(tabs.layoutManager.findViewByPosition(centre), 20);
		assertEquals(2, activity.engine.getTabs().size());
		assertFalse(activity.engine.getTabs().contains(centred));
		// Closing by swipe keeps the switcher open.
		assertTrue(activity.router.isTabsVisible());
	}

	@Test
	public void newTabButtonOpensTabAndClosesSwitcher() throws Exception {
		TabsFragment tabs = openSwitcher();
		tabs.getView().findViewById(R.id.ui_tabs_btn_new_tab).performClick();
		DataDriver.settle();
		// The new tab is appended as index 3 and made current.
		assertEquals(4, activity.engine.getTabs().size());
		assertSame(activity.engine.getTabs().get(3), activity.engine.getCurrentTab());
		assertFalse(activity.router.isTabsVisible());
		assertTrue(tabs.isHidden());
	}

	@Test
	public void backClosesSwitcher() throws Exception {
		TabsFragment tabs = openSwitcher();
		Tab current = activity.engine.getCurrentTab();
		activity.onBackPressed();
		DataDriver.settle();
		assertTrue(tabs.isHidden());
		assertFalse(activity.router.isTabsVisible());
		// Back only hides the switcher and leaves the current tab and the tab count as they were.
		assertSame(current, activity.engine.getCurrentTab());
		assertEquals(3, activity.engine.getTabs().size());
	}

	/** A finger up the page in ten moves of the given step, each 10 ms apart. */
	private void swipeUp(View page, int step) throws Exception {
		int[] at = new int[2];
		// Window coordinates are needed because the events go to the decor view, not to the page.
		page.getLocationInWindow(at);
		float x = at[0] + page.getWidth() / 2f;
		float y = at[1] + page.getHeight() / 2f;
		View window = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Move i is sent at t + 10i and i × step above the start; with step 20 the last move
			// is 200 px up at t + 100.
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - step * i, 0));
		}
		// The finger lifts 10 ms after the last move, at the same point.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - step * 10, 0));
		DataDriver.settle();
	}

	private TabsFragment openSwitcher() throws Exception {
		activity.findViewById(R.id.control_panel_tabs).performClick();
		DataDriver.settle();
		TabsFragment tabs = TabsFragment.findTabsFragment(activity.getSupportFragmentManager());
		assertNotNull(tabs);
		assertTrue(tabs.isVisible());
		return tabs;
	}

	private void loadPage(String url, String title) throws Exception {
		WebView view = activity.engine.getCurrentTab().webView;
		// The history entry and the client callbacks follow a real load: started, title, then
		// finished.
		shadowOf(view).pushEntryToHistory(url);
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		DataDriver.settle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
