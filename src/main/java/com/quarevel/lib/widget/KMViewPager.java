package com.quarevel.lib.widget;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * ViewPager whose paging can be switched off and whose scroll duration can be set.
 */
public class KMViewPager extends ViewPager {

    private FixedDurationScroller scroller = null;
    /**
     * Paging is off by default, so touches are ignored until setPagingEnabled(true).
     */
    private boolean pagingEnabled;

    public void setScrollDuration(final int durationMills) {
        // The scroller field is never assigned here, so this call throws unless it is set first.
        this.scroller.duration = durationMills;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return this.pagingEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (this.pagingEnabled) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (final IllegalArgumentException ex) {
                return false;
            }

        } else {
            return false;
        }
    }

    public void setPagingEnabled(final boolean enabled) {
        this.pagingEnabled = enabled;
    }

    protected KMViewPager() {
        super(null);
    }

}
