/*
 * ViewPager that ignores touches until paging is enabled and whose page scrolls run for a set
 * duration. The constructor uses reflection to swap ViewPager's private mScroller for a
 * FixedDurationScroller. setScrollDuration then writes the duration into that scroller.
 */
package com.quarevel.lib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quarevel.lib.util.Logger;

import java.lang.reflect.Field;

/**
 * ViewPager whose paging can be switched off and whose scroll duration can be set.
 */
public class KMViewPager extends ViewPager {

    private FixedDurationScroller scroller = null;
    /**
     * Starts as false, so swiping is off until setPagingEnabled(true) is called.
     */
    private boolean pagingEnabled;

    public void setScrollDuration(final int durationMills) {
        // Needs the constructor's swap to have succeeded; otherwise scroller is still null.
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

    public KMViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // ViewPager's own scroller is swapped for the fixed-duration one.
        try {
            final Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            this.scroller = new FixedDurationScroller(context);
            field.set(this, this.scroller);
        } catch (final Exception e) {
            // On failure the base scroller stays in use and the error is only logged.
            Logger.logThrowable(e);
        }
    }

}
