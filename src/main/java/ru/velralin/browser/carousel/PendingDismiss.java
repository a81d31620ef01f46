/*
 * Pairs a dismissed adapter position with its view while the collapse animation runs.
 */
package ru.velralin.browser.carousel;

import android.view.View;

final class PendingDismiss implements Comparable {
    final SwipeDismissTouchListener owner;
    public int position;
    public View view;

    /**
     * Returns other minus this, which gives descending order. For example, 4 compared with 7
     * returns 3, so 7 sorts before 4.
     */
    @Override public final int compareTo(Object other) {
        return ((PendingDismiss)other).position - position;
    }

    public PendingDismiss(SwipeDismissTouchListener owner, int position, View view) {
        super();
        this.owner = owner;
        this.position = position;
        this.view = view;
    }
}
