/*
 * Checks that KMViewPager.setScrollDuration sets how long an animated page change takes. With 1000
 * ms, the scroll is partway after 300 ms and on the next page after 1100 ms. A three-page adapter
 * of plain Views is attached, and the pager is added, measured and laid out at 400x400, so one
 * page is 400 px wide.
 */
package com.quarevel.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import ru.velralin.browser.Host;

@RunWith(RobolectricTestRunner.class)
public class KMViewPagerTest {

	@Test
	public void pageChangeTakesTheFixedDuration() throws Exception {
		final Activity activity = Host.launch(null).get();
		KMViewPager pager = new KMViewPager(activity, null);
		// Each page is a bare View added to and removed from the container, so the pager has real
		// children to lay out.
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return 3;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(activity);
				container.addView(page);
				return page;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// Set before the page change, since that change is what must take 1000 ms.
		pager.setScrollDuration(1000);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(pager, new ViewGroup.LayoutParams(400, 400));
		// An exact measure and layout give the pager its page width before scrolling; without it
		// there is no distance to scroll.
		pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 400, 400);
		long now = SystemClock.uptimeMillis();
		// The pager is expected to return false for this touch down at (10, 10).
		assertFalse(pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));

		// A frame left unfinished by the start or an earlier test can leave the animation clock locked.
		AnimationUtils.unlockAnimationClock();
		// A smooth move to page 1, whose target scrollX is 400.
		pager.setCurrentItem(1, true);
		// ViewPager's own scroll of one page would settle in 200 ms. The clock moves without running frames,
		// as each frame scheduled moves it on by one more frame's time.
		ShadowSystemClock.advanceBy(Duration.ofMillis(300));
		// Reads the scroller at the clock advanced by 300 ms, which is 30% of the set duration, so
		// the position lies strictly between 0 and 400.
		pager.computeScroll();
		assertTrue(pager.getScrollX() > 0 && pager.getScrollX() < 400);
		// The total of 1100 ms passes the 1000 ms duration, so the next computeScroll ends exactly
		// on the page width.
		ShadowSystemClock.advanceBy(Duration.ofMillis(800));
		pager.computeScroll();
		assertEquals(400, pager.getScrollX());
	}
}
