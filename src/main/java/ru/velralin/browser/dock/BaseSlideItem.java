/*
 * Holds the offset, state, view and listener that slide items share, plus the clamping rule they
 * use. attach binds a view and listener and derives minOffset from the view height, after which
 * offset stays between minOffset and 0. scroll does nothing here, so subclasses supply the
 * movement.
 */
package ru.velralin.browser.dock;

import android.view.View;

import com.quarevel.lib.util.Logger;

/**
 * Basic slide
 */
public class BaseSlideItem implements SlideItem {

    protected SlideListener listener;
    /**
     * This is the negative view height, e.g. -120 for a 120 px view. It is 0 until measured, which
     * pins every clamp to 0.
     */
    protected int minOffset;
    protected View view;
    protected SlideState state;
    /**
     * Kept between minOffset and 0 and multiplied by direction.sign to get the translation.
     */
    protected int offset;
    protected Direction direction;
    protected boolean active;

    protected BaseSlideItem(final Direction direction) {
        this.direction = direction;
        setState(SlideState.ON_SCREEN);
        active = true;
    }

    @Override
    public void reset() {
        setState(SlideState.ON_SCREEN);
        offset = 0;
        active = true;
    }

    /**
     * "Connect" pane with view and listener.
     * @param view - container
     * @param listener - listener for state changings
     */
    public final void attach(final View view, final SlideListener listener) {
        Logger.logInfo("init view:%s listener:%s", view, listener);
        this.view = view;
        this.listener = listener;
        // measure needs a laid-out view, so call it again once the view has a height.
        measure();
    }

    @Override
    public final void measure() {
        if (view != null) {
            minOffset = -view.getHeight();
        }
    }

    @Override
    public void scroll(final int value) {
        // stub in base implementation
    }

    /**
     * Indicates new state.
     * @param state - new state
     */
    public final void setState(final SlideState state) {
        if (this.state != state) {
            this.state = state;
        }
    }

    @Override
    public final void deactivate() {
        // Only AnimatedSlideItem checks this flag, and SlidePanel keeps moving when it is false.
        this.active = false;
    }

    /**
     * Limits maximum top position of view.
     * @param delta change of the offset
     * @param min a minimum top position
     * @return the new offset, between min and 0
     */
    protected final int clampOffset(final int delta, final int min) {
        // For example, offset -30 with delta -100 and min -120 gives -130, clamped to -120. Offset
        // -30 with delta 50 gives 20, clamped to 0.
        int offset = this.offset + delta;
        if (offset < min) {
            offset = min;
        }
        if (offset > 0) {
            offset = 0;
        }
        return offset;
    }
}
