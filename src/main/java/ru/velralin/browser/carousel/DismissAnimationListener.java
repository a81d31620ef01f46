/*
 * When the slide-out animation on a dismissed item finishes, this listener hides the view, clears
 * its vertical offset and starts a height animation that shrinks the view from its measured height
 * down to 1. It then queues the item as a pending dismiss on the owning touch listener, so the
 * shared animator listener can report and restore all queued items together.
 */
package ru.velralin.browser.carousel;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class DismissAnimationListener implements Animation.AnimationListener {
    final SwipeDismissTouchListener owner;
    final View view;
    final int position;
    DismissAnimationListener(SwipeDismissTouchListener owner, View view, int position) {
        this.owner = owner;
        this.view = view;
        this.position = position;
    }
    @Override public final void onAnimationStart(Animation animation) {
    }
    @Override public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.INVISIBLE);
        view.setTranslationY(0.0F);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        final int height = view.getHeight();

        // The height is captured before the collapse so that DismissAnimatorListener can restore
        // it afterwards. The animation ends at 1, not 0.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{ height, 1}).setDuration(owner.animationDuration);
        animator.addListener(new DismissAnimatorListener(owner, height));

        animator.addUpdateListener(new HeightUpdateListener(owner, layoutParams, view));
        // The entry is queued before the animator starts, so it is already in the list when a
        // collapse ends and the pending count is checked.
        owner.pendingDismisses.add(new PendingDismiss(owner, position, view));
        animator.start();
    }

    @Override public final void onAnimationRepeat(Animation animation) {
    }
}
