/*
 * Slide item that moves its view with 400 ms translate animations instead of tracking every scroll
 * step. It jumps between offset 0 (on screen) and minOffset (fully hidden). scroll animates only
 * when the state flips, while show, hide and reset animate to a fixed position. The animation
 * callbacks read the current state to make the view VISIBLE or GONE, and nothing animates while
 * the item is inactive.
 */
package ru.velralin.browser.dock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Animated slider.
 */
public final class AnimatedSlideItem extends BaseSlideItem {

    public AnimatedSlideItem(final Direction direction) {
        super(direction);
    }

    @Override
    public void reset() {
        // This must be set before animate, which returns early for inactive items.
        active = true;

        // Animates from the current offset back to 0 before super.reset clears offset and state.
        if (offset != 0) {
            animate(view, offset * direction.sign, 0);
        }

        super.reset();
    }

    @Override
    public void scroll(final int pValue) {

        if (!active) {
            return;
        }

        // Scroll units are scaled by 100. For example, pValue -2 gives -200; from ON_SCREEN at
        // offset 0 with minOffset -120, this clamps to -120 and switches to OFF_SCREEN.
        final int delta = pValue * 100;
        final int minOffset = this.minOffset;

        SlideState previousState = state;
        int previousOffset = offset;

        // calculate new state and translate item according to current state
        int newOffset = offset;
        switch (state) {
            case OFF_SCREEN:
                newOffset = clampOffset(delta, minOffset);
                // From OFF_SCREEN, only a step that reaches an end changes anything. Offset -120
                // with delta 200 gives 80, which clamps to 0 and brings the item back ON_SCREEN.
                if (newOffset == minOffset) {
                    setState(SlideState.OFF_SCREEN);
                } else if (newOffset == 0) {
                    setState(SlideState.ON_SCREEN);
                }
                break;
            case ON_SCREEN:
            case RETURNING:
                newOffset = clampOffset(delta, minOffset);
                // RETURNING is handled like ON_SCREEN, and moves that stay above minOffset leave
                // the state unchanged.
                if (newOffset <= minOffset) {
                    setState(SlideState.OFF_SCREEN);
                }
                break;
        }

        // notify listener if state was changed
        if (previousState != state) {
            // offset is written only here, so a step that keeps the state leaves both the stored
            // offset and the view untouched.
            offset = newOffset;
            animate(view, previousOffset * direction.sign, offset * direction.sign);
            if (listener != null) {
                listener.onStateChanged(this, state);
            }
        }
    }

    /**
     * Slides the item back on screen and makes it follow scrolling again.
     */
    public void show() {
        active = true;
        moveTo(0, SlideState.ON_SCREEN);
    }

    /**
     * Slides the item off screen.
     */
    public void hide() {
        // This does not set active, so a deactivated item changes state and notifies its listener
        // but is not animated.
        moveTo(minOffset, SlideState.OFF_SCREEN);
    }

    private void moveTo(final int newOffset, final SlideState newState) {
        SlideState previousState = state;
        int previousOffset = offset;
        offset = newOffset;
        setState(newState);
        animate(view, previousOffset * direction.sign, offset * direction.sign);
        // The listener fires only on real transitions, while repeated show or hide calls still
        // rerun the animation.
        if (previousState != state && listener != null) {
            listener.onStateChanged(this, state);
        }
    }

    /**
     * In the context of the specified view froms the animation of the transfer in position.
     * The action is only performed if the view is exists and active state.
     *
     * @param view     the view
     * @param fromYPos start position in pixels
     * @param toYPos   end position in pixels
     */
    private void animate(final View view, final int fromYPos, final int toYPos) {
        if (view == null || !active) {
            return;
        }

        final TranslateAnimation animation = new TranslateAnimation(0, 0, fromYPos, toYPos);
        animation.setDuration(400);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation pAnimation) {
                // State is read when the animation starts rather than when it was built, so a
                // later state change decides visibility.
                if (state != SlideState.OFF_SCREEN) {
                    view.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden or deactivated items end as GONE, while an active on-screen item stays
                // VISIBLE.
                if (state == SlideState.OFF_SCREEN || !active) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        view.startAnimation(animation);
    }
}
