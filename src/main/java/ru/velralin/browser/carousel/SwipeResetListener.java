package ru.velralin.browser.carousel;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * When the snap-back ends or is cancelled, the shared logger's dismissing flag is cleared, so the
 * next swipe may dismiss a page.
 */
final class SwipeResetListener implements ViewPropertyAnimatorListener {
    final SwipeDismissTouchListener owner;
    SwipeResetListener(SwipeDismissTouchListener owner) {
        this.owner = owner;
    }
    @Override public final void onAnimationCancel(View view) {
        ScrollStateLoggers.getInstance().dismissing = false;
    }
    @Override public final void onAnimationEnd(View view) {
        ScrollStateLoggers.getInstance().dismissing = false;
    }
    @Override public final void onAnimationStart(View view) {
    }
}
