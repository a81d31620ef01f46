/*
 * Mirrors the RecyclerView scroll state into the touch listener's scrolling flag, which stops
 * swipe handling while the list moves. It also passes the raw state constant to the shared logger.
 */
package ru.velralin.browser.carousel;

import android.support.v7.widget.RecyclerView;

public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    final SwipeDismissTouchListener owner;
    public ScrollStateListener(SwipeDismissTouchListener owner) {
        super();
        this.owner = owner;
    }
    @Override public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Any state other than idle counts as scrolling.
        owner.scrolling = (newState == RecyclerView.SCROLL_STATE_IDLE ? true : false) == false;
        ScrollStateLoggers.getInstance().setScrollState(newState);
    }
    @Override public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
