/*
 * Scroller whose scrolls always last the duration field, whatever duration the caller passes.
 */
package com.quarevel.lib.widget;

import android.content.Context;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller {

    /**
     * Set by KMViewPager.setScrollDuration; it stays 0 until then.
     */
    int duration;

    @Override
    public final void startScroll(final int startX, final int startY, final int dx, final int dy, final int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public final void startScroll(final int startX, final int startY, final int dx, final int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Protected in a final class, so only code in this package can create it.
     */
    protected FixedDurationScroller(final Context context) {
        super(context);
    }
}
