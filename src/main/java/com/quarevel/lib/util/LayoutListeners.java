package com.quarevel.lib.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Helper methods for listening layout event.
 * 
 */
public final class LayoutListeners {

	/**
	 * 
	 * @param view
	 *            the {@link View}
	 * @param listener
	 *            the {@link ViewTreeObserver.OnGlobalLayoutListener} call when
	 *            the view layout completed.
	 */
	public static void addOneShotLayoutListener(final View view,
			final ViewTreeObserver.OnGlobalLayoutListener listener) {
		// The wrapper, not the caller's listener, is registered, so it is the one that must be
		// removed.
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@SuppressLint("NewApi")
					@Override
					public final void onGlobalLayout() {
						// Both checks are here so a missing observer returns without removing or
						// calling the listener.
						if (view == null || view.getViewTreeObserver() == null) {
							return;
						}
						// removeOnGlobalLayoutListener is only on API 16 and later; older releases
						// need the deprecated name.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							view.getViewTreeObserver().removeGlobalOnLayoutListener(
									this);
						} else {
							// Removal happens before the callback, so a layout triggered inside
							// the listener does not call it again.
							view.getViewTreeObserver().removeOnGlobalLayoutListener(
									this);
						}
						if (listener != null) {
							listener.onGlobalLayout();
						}
					}
				});
	}

	/**
	 * Calls the listener on each layout until it has been called maxCalls
	 * times, then removes itself; a non-positive maxCalls keeps it forever.
	 * 
	 * @param view
	 *            {@link View}
	 * @param listener
	 *            {@link ViewTreeObserver.OnGlobalLayoutListener}
	 * @param maxCalls
	 *            the maximum number of calls
	 */
	public static void addLimitedLayoutListener(final View view,
			final ViewTreeObserver.OnGlobalLayoutListener listener, final int maxCalls) {
		// The counter lives in this wrapper, so each call of this method has its own limit.
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					private int callCount = 0;
					private int limit = maxCalls;

					@SuppressWarnings("deprecation")
					@SuppressLint("NewApi")
					@Override
					public final void onGlobalLayout() {
						if (view == null || view.getViewTreeObserver() == null) {
							return;
						}

						// With maxCalls 3, layouts 1 to 3 call the listener and layout 4 removes
						// the wrapper without calling it; limit 0 or below never removes.
						if (limit > 0 && callCount >= limit) {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								view.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							} else {
								view.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							}
						} else {
							callCount++;
							if (listener != null) {
								listener.onGlobalLayout();
							}
						}
					}
				});
	}

}
