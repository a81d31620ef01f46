/*
 * Drives the tabs carousel through its layout manager directly. setUp opens two more tabs, selects
 * the middle one, opens the tabs screen and lets frames pass, then takes the CarouselRecyclerView
 * and CarouselLayoutManager from the fragment. Each drag calls onTouchStarted, scrolls by a
 * fraction of itemWidth, sets velocityX and calls onTouchReleased, in the order a touch brings.
 * After 60 frames (about a second) it reads findCenterPosition. Each release starts from where the
 * previous one settled.
 */
package ru.velralin.browser.carousel;

import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.tabs.TabsFragment;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The carousel's rules: pages shrink with their distance from the centre, and a released drag
 * snaps to one tab. Three tabs sit at positions 1-3 between the decorations at 0 and 4.
 */
@RunWith(RobolectricTestRunner.class)
public class CarouselLayoutManagerTest {

	private CarouselRecyclerView carousel;
	private CarouselLayoutManager layout;
	/**
	 * Horizontal pixels per inch. Speeds are given as multiples of it, so the snap thresholds are
	 * tested independently of density.
	 */
	private float xdpi;

	@Before
	public void setUp() throws Exception {
		MainActivity activity = (MainActivity) Host.launch(null).get();
		activity.engine.openNewTab();
		activity.engine.openNewTab();
		// Tab index 1 sits at carousel position 2, because the leading decoration takes position
		// 0.
		activity.engine.selectTab(1);
		frames(30);
		// Opens the tabs screen; the 60 frames that follow let it finish appearing before the
		// fragment is looked up.
		activity.findViewById(R.id.control_panel_tabs).performClick();
		frames(60);
		TabsFragment tabs = TabsFragment.findTabsFragment(activity.getSupportFragmentManager());
		carousel = (CarouselRecyclerView) tabs.getView().findViewById(R.id.ui_tabs_pages);
		layout = (CarouselLayoutManager) carousel.getLayoutManager();
		xdpi = activity.getResources().getDisplayMetrics().xdpi;
		// Position is tab index + 1: the selected second tab is centred at 2.
		assertEquals(2, layout.findCenterPosition());
	}

	@Test
	public void pagesScaleWithDistanceFromCentre() throws Exception {
		// (scales follow the pages' places at the last layout)
		carousel.requestLayout();
		frames(5);
		// centred page full size; a neighbour one page width (70% of the screen) away at 0.84
		assertEquals(1f, scale(2), 0.001f);
		assertEquals(0.836f, scale(1), 0.001f);
		assertEquals(0.836f, scale(3), 0.001f);
		// half a page along, the two pages either side of the centre are alike at 0.96
		carousel.scrollBy(layout.itemWidth / 2, 0);
		carousel.requestLayout();
		frames(5);
		assertEquals(0.956f, scale(2), 0.002f);
		assertEquals(0.956f, scale(3), 0.002f);
	}

	@Test
	public void releasedDragSnapsToOneTab() throws Exception {
		// a still finger lands on the nearest page
		assertEquals(2, release(0.3f, 0f));
		assertEquals(3, release(0.6f, 0f));
		// a slow fling moves one page in its direction, never onto a decoration
		assertEquals(2, release(-0.3f, -0.005f));
		assertEquals(3, release(0.3f, 0.005f));
		// This starts from 3, the last tab. One page right would be the decoration at 4, so the
		// slow fling stays on 3.
		assertEquals(3, release(0.2f, 0.005f));
		// From 3, 1.7 pages left puts the centre at 1.3. The slow leftward fling goes to 1, the
		// first tab.
		assertEquals(1, release(-1.7f, -0.005f));
		// a fast fling waits for the scroll to slow down
		layout.onTouchStarted();
		// 0.02 of xdpi per ms counts as fast here: no snap is chosen on release, so settled stays
		// false.
		layout.velocityX = 0.02f * xdpi;
		layout.onTouchReleased();
		assertFalse(layout.settled);
		// unless the centre is a decoration: then back to the first tab at once
		assertEquals(1, release(-1f, -0.02f));
		assertEquals(1, layout.getCurrentPosition());
		// one snap per drag
		assertFalse(layout.trySnap(1));
	}

	/** Finger down, a drag of a fraction of a page, and up at a speed of xdpi fractions per ms. */
	private int release(float pages, float speed) {
		layout.onTouchStarted();
		// The cast truncates to whole pixels.
		carousel.scrollBy((int) (pages * layout.itemWidth), 0);
		layout.velocityX = speed * xdpi;
		layout.onTouchReleased();
		// settled true means the target was picked at release rather than deferred until the
		// scroll slows.
		assertTrue(layout.settled);
		frames(60);
		return layout.findCenterPosition();
	}

	private float scale(int position) {
		View page = layout.findViewByPosition(position);
		// Pages are scaled evenly; the test fails on any difference between X and Y.
		assertEquals(page.getScaleX(), page.getScaleY(), 0f);
		return page.getScaleX();
	}

	private static void frames(int count) {
		for (int i = 0; i < count; i++) {
			// 16 ms is about one frame at 60 Hz.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}
}
