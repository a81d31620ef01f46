/*
 * Smooth scroller that lands a view's centre on the box centre at a density-scaled speed.
 */
package ru.velralin.browser.carousel;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public abstract class CenterSmoothScroller extends LinearSmoothScroller {
	public CenterSmoothScroller(Context context) {
		super(context);
	}

	@Override
	protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
		// Milliseconds per pixel: xdpi 400 gives 0.25.
		return 100.0F / displayMetrics.xdpi;
	}

	@Override
	public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
		// Example: view 100..500 in box 0..1080 gives 540 − 300 = 240.
		return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
	}
}
