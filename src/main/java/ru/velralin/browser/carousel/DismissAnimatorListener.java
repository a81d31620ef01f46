/*
 * This runs when an item's collapse animation ends. It decrements the owner's count of running
 * dismiss animations. Only when that count reaches zero does it report every queued position in
 * one call, restore the queued views and empty the queue.
 */
package ru.velralin.browser.carousel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Iterator;

final class DismissAnimatorListener extends AnimatorListenerAdapter {
    final SwipeDismissTouchListener owner;
    final int height;

    DismissAnimatorListener(SwipeDismissTouchListener owner, int height) {
         super();
         this.owner = owner;
         this.height = height;
    }

    @Override public final void onAnimationEnd(Animator animator) {
        --owner.pendingAnimations;
        if(owner.pendingAnimations == 0) {
            // PendingDismiss orders entries by descending position, so the callback receives the
            // highest positions first. For example, queued positions 2, 5 and 3 become [5, 3, 2].
            Collections.sort(owner.pendingDismisses);
            int count = owner.pendingDismisses.size();
            int[] positions = new int[count];

            for(int i = owner.pendingDismisses.size() - 1; i >= 0; --i) {
                positions[i] = ((PendingDismiss)owner.pendingDismisses.get(i)).position;
            }

            owner.callback.onItemsDismissed(positions);
            Iterator iterator = owner.pendingDismisses.iterator();

            while(iterator.hasNext()) {
                PendingDismiss pendingDismiss = (PendingDismiss)iterator.next();
                // Each view gets back full alpha, zero horizontal offset and the height this
                // listener captured, so it can be shown again at full size.
                pendingDismiss.view.setAlpha(1.0F);
                pendingDismiss.view.setTranslationX(0.0F);
                ViewGroup.LayoutParams layoutParams = pendingDismiss.view.getLayoutParams();
                layoutParams.height = height;
                pendingDismiss.view.setLayoutParams(layoutParams);
            }

            // The queue is emptied so that the next batch starts fresh.
            owner.pendingDismisses.clear();
        }

    }
}
