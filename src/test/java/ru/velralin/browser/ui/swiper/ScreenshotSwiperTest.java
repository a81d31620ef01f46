/*
 * Robolectric tests of the tab screenshot swiper, using the laid-out WebView shadow. A page is
 * "loaded" by firing the shadow WebView's client callbacks, pushing a history entry and typing the
 * address into the head. settle then lets the posted screenshot work and its background threads
 * finish. Results are read from three places: the swiper's screenshots and current position, the
 * screens table, and the files in the app's swiper folder.
 */
package ru.velralin.browser.ui.swiper;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.ui.head.SearchInputView;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screenshots of a tab's back/forward pages: JPEG files in the app's swiper folder and rows in the
 * screens table, and the pager over the page that a swipe from the screen's edge moves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaidOutWebView.class)
public class ScreenshotSwiperTest {

	private MainActivity activity;
	private File folder;

	@Before
	public void setUp() throws Exception {
		activity = (MainActivity) Host.launch(null).get();
		// the first-run hint over the panel takes the screen's touches until it is dismissed
		activity.findViewById(R.id.ui_tooltip_floating_menu_continue).performClick();
		// Every test works in a fresh tab, opened after the hint is dismissed; folder is the
		// directory whose files the tests count.
		activity.engine.openNewTab();
		settle();
		folder = activity.getDir("swiper", 0);
	}

	@Test
	public void loadedPagesAreStoredAndEdgeSwipeGoesBack() throws Exception {
		type("http://a.example/");
		type("http://b.example/");
		// There is one row per load, in insertion order, each with the page's place in the
		// back/forward list.
		assertEquals(Arrays.asList("http://a.example/|0", "http://b.example/|1"), rows());
		assertEquals(2, folder.list().length);
		ScreenshotSwiper swiper = swiper();
		assertEquals(1, swiper.currentPosition);

		// a finger from the left edge of the page to the right
		View window = activity.getWindow().getDecorView();
		int[] at = new int[2];
		swiper.pager.getLocationInWindow(at);
		float y = at[1] + 200;
		long t = SystemClock.uptimeMillis();
		// The finger goes down 2 px from the left edge and moves 25 px every 20 ms for ten moves,
		// to x 252. It lifts 220 ms after the start: a 250 px drag to the right, 200 px below the
		// pager's top.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
		for (int i = 1; i <= 10; i++) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 2 + 25 * i, y, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 252, y, 0));
		// The pager's scroll advances only as it is drawn, so frames are drawn before its result
		// is read.
		drawFrames();

		WebView page = activity.engine.getCurrentTab().webView;
		assertEquals(0, page.copyBackForwardList().getCurrentIndex());
		assertEquals(0, swiper.currentPosition);
		ImageView shot = (ImageView) swiper.adapter.getViewAt(0);
		assertEquals(View.VISIBLE, shot.getVisibility());
		assertNotNull(shot.getDrawable());
		// the page behind takes over again after two seconds
		settle();
		// settle moved the looper clock 2.5 s, past the two seconds, so the screenshot is hidden
		// again.
		assertEquals(View.INVISIBLE, shot.getVisibility());
	}

	@Test
	public void historyMapsToScreenshotsSkippingServicePages() throws Exception {
		// stored screenshots come back when their tab is selected again
		type("http://a.example/");
		type("http://b.example/");
		Tab first = activity.engine.getCurrentTab();
		List<String> files = files(swiper());
		// Opening another tab and then selecting the first one again makes the swiper build its
		// list anew. The same keys and file names show that the stored screenshots came back, not
		// new ones.
		activity.engine.openNewTab();
		settle();
		activity.engine.selectTab(first, false);
		settle();
		assertEquals(Arrays.asList("http://a.example/", "http://b.example/"), keys(swiper()));
		assertEquals(files, files(swiper()));

		// a service page before the current one is left out and shifts the position
		Tab tab = tabWithHistory(1, "http://c.example/", "data:text/html,x", "http://d.example/", "http://e.example/");
		// Four entries and one step back leave the WebView on d at index 2. Dropping the data:
		// page before it leaves three keys and moves the position from 2 to 1.
		assertEquals(Arrays.asList("http://c.example/", "http://d.example/", "http://e.example/"), keys(swiper()));
		assertEquals(1, swiper().currentPosition);
		assertEquals(tab, activity.engine.getCurrentTab());
		// a service page that is the last and current one stays
		tabWithHistory(0, "http://f.example/", "about:reader");
		// about:reader is both the last entry and the current one, at index 1, so it stays and the
		// position is 1.
		assertEquals(Arrays.asList("http://f.example/", "about:reader"), keys(swiper()));
		assertEquals(1, swiper().currentPosition);
		// a service page after the current one is left out without a shift
		tabWithHistory(1, "http://g.example/", "http://h.example/", "javascript:void(0)");
		// h is current at index 1. The javascript: entry after it is dropped, and nothing before
		// it moves.
		assertEquals(Arrays.asList("http://g.example/", "http://h.example/"), keys(swiper()));
		assertEquals(1, swiper().currentPosition);
	}

	@Test
	public void backKeyMovesSwiperAndNewPageReplacesForwardScreenshots() throws Exception {
		type("http://a.example/");
		type("http://b.example/");
		type("http://c.example/");
		List<String> files = files(swiper());
		Tab tab = activity.engine.getCurrentTab();

		back("http://b.example/");
		back("http://a.example/");
		assertEquals(0, swiper().currentPosition);
		// Both back steps reached the WebView, and all three screenshots stay, so forward swipes
		// remain possible.
		assertEquals(2, shadowOf(tab.webView).getGoBackInvocations());
		assertEquals(Arrays.asList("http://a.example/", "http://b.example/", "http://c.example/"), keys(swiper()));

		type("http://d.example/");
		// A new load from index 0 drops the forward entries b and c and puts d at position 1.
		assertEquals(Arrays.asList("http://a.example/", "http://d.example/"), keys(swiper()));
		assertEquals(1, swiper().currentPosition);
		assertEquals(Arrays.asList("http://a.example/|0", "http://d.example/|1"), rows());
		// Only the dropped entries' files are deleted; a's file stays.
		assertTrue(new File(folder, files.get(0)).exists());
		assertFalse(new File(folder, files.get(1)).exists());
		assertFalse(new File(folder, files.get(2)).exists());
	}

	@Test
	public void diskCacheDropsOldestFilesPast30MiB() throws Exception {
		for (int i = 0; i < 4; i++) {
			File old = new File(folder, "old" + i);
			try (RandomAccessFile file = new RandomAccessFile(old, "rw")) {
				// 8L << 20 is 8 × 1 048 576 bytes, so each file is 8 MiB and the four make 32 MiB.
				file.setLength(8L << 20);
			}
			// Times of 1 000 000, 2 000 000, 3 000 000 and 4 000 000 ms make old0 the oldest and
			// old3 the newest.
			old.setLastModified(1000000L * (i + 1));
		}
		type("http://a.example/");
		// 32 MiB and the new screenshot: the two oldest go, leaving no more than 22.5 MiB
		List<String> left = new ArrayList<>(Arrays.asList(folder.list()));
		assertFalse(left.contains("old0"));
		assertFalse(left.contains("old1"));
		assertTrue(left.contains("old2"));
		assertTrue(left.contains("old3"));
		// The three left are old2, old3 and the new screenshot's file.
		assertEquals(3, left.size());
	}

	/** Types the address in the head; the WebView reports the page as a WebView does. */
	private void type(String url) throws Exception {
		WebView page = activity.engine.getCurrentTab().webView;
		// Fires the client's page start and finish callbacks. The pushed entry then becomes the
		// WebView's current history item.
		shadowOf(page).performSuccessfulPageLoadClientCallbacks();
		shadowOf(page).pushEntryToHistory(url);
		SearchInputView input = (SearchInputView) activity.findViewById(R.id.common_search_edit);
		input.setText(url);
		// GO on the keyboard submits the address as a user would.
		input.onEditorAction(EditorInfo.IME_ACTION_GO);
		settle();
	}

	/** The back key, and the page the WebView then goes back to. */
	private void back(String url) throws Exception {
		activity.onBackPressed();
		WebView page = activity.engine.getCurrentTab().webView;
		// The page callbacks for the arrival are fired by hand here, after onBackPressed has
		// stepped the WebView back.
		shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		settle();
	}

	/** A new tab whose WebView holds the addresses and went back the given steps, selected again. */
	private Tab tabWithHistory(int back, String... urls) throws Exception {
		activity.engine.openNewTab();
		settle();
		Tab tab = activity.engine.getCurrentTab();
		for (String url : urls) {
			// Each push makes the new entry current, so before the goBack calls the last address
			// is current.
			shadowOf(tab.webView).pushEntryToHistory(url);
		}
		for (int i = 0; i < back; i++) {
			tab.webView.goBack();
		}
		// Selecting the already current tab again makes its swiper take up the history now held by
		// the WebView.
		activity.engine.selectTab(tab, false);
		settle();
		return tab;
	}

	private ScreenshotSwiper swiper() {
		return activity.engine.getCurrentTab().screenshotSwiper;
	}

	private static List<String> keys(ScreenshotSwiper swiper) {
		List<String> keys = new ArrayList<>();
		for (Screenshot shot : swiper.screenshots) {
			keys.add(shot.key);
		}
		return keys;
	}

	private static List<String> files(ScreenshotSwiper swiper) {
		List<String> files = new ArrayList<>();
		for (Screenshot shot : swiper.screenshots) {
			files.add(shot.fileName);
		}
		return files;
	}

	/** The screens table's rows, as "url|adapter_pos". */
	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		// Ordering by id gives the rows in insertion order.
		Cursor c = activity.engine.getDatabase().getReadableDatabase().rawQuery("SELECT url, adapter_pos FROM screens ORDER BY id", null);
		while (c.moveToNext()) {
			rows.add(c.getString(0) + "|" + c.getInt(1));
		}
		c.close();
		return rows;
	}

	/** The display's frames: each draws the window, which runs the pager's scrolling. */
	private void drawFrames() {
		View window = activity.getWindow().getDecorView();
		// A bitmap the size of the decor view is drawn into; only the side effects of drawing
		// matter.
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			// 60 frames of 16 ms give about one second of looper time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			window.draw(canvas);
		}
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			// Ten rounds of 250 ms move the looper clock 2.5 s in all, with 0.4 s of real sleep.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			// lets the screenshot tasks' background threads finish
			Thread.sleep(40);
		}
	}
}
