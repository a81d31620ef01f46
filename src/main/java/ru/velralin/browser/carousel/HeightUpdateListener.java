/*
 * Applies each animated integer as the view's layout height, so the collapse shrinks a dismissed
 * item frame by frame.
 */
package ru.velralin.browser.carousel;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeDismissTouchListener owner;
    final ViewGroup.LayoutParams layoutParams;
    final View view;

    HeightUpdateListener(SwipeDismissTouchListener owner, ViewGroup.LayoutParams layoutParams, View view) {
        this.owner = owner;
        this.layoutParams = layoutParams;
        this.view = view;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animator) {
        layoutParams.height = ((Integer)animator.getAnimatedValue()).intValue();
        // Passing the params object back through setLayoutParams requests a new layout. Changing
        // the height field alone does not.
        view.setLayoutParams(layoutParams);
    }

}
