/*
 * Tracks one touch gesture at a time. ACTION_DOWN picks the row under the finger and starts a
 * VelocityTracker only if the callback allows dismissing it. MOVE turns the gesture into a swipe
 * once it is horizontal enough. UP either animates the row out and reports it, or slides it back.
 * A non-null velocityTracker marks a gesture in progress, and reset clears all per-gesture state.
 * The paused flag, driven by the scroll listener, blocks new gestures and further movement.
 */
package ru.velralin.browser.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets the rows of a ListView be swiped sideways. A row swiped far or fast enough slides out, is
 * put back in place and reported to SwipeDismissCallback.onDismiss with its position; the
 * callback decides what the swipe means. Set it as the list's touch listener and its
 * makeScrollListener() as the list's scroll listener, so no swipe starts while the list scrolls.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    /**
     * Touch slop in pixels. Horizontal travel must exceed it before a drag counts as a swipe.
     */
    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final long animationTime;

    private final ListView listView;
    private final SwipeDismissCallback callback;
    /**
     * Starts at 1 rather than 0 so the alpha formula never divides by zero until the real width is
     * read.
     */
    private int viewWidth = 1;

    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * The slop carries the swipe's sign. It is subtracted from the drag so the row starts moving
     * from where the swipe was recognized instead of jumping by the slop.
     */
    private int swipingSlop;
    private VelocityTracker velocityTracker;
    /**
     * Adapter position of the touched row, or INVALID_POSITION when no gesture is live.
     */
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;
    private boolean paused;

    public SwipeDismissTouchListener(ListView listView, SwipeDismissCallback callback) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        slop = vc.getScaledTouchSlop();
        // Sixteen times the platform minimum, so only a decidedly quick flick dismisses.
        // Velocities are in pixels per second because computeCurrentVelocity is given 1000 ms.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.listView = listView;
        this.callback = callback;
    }

    public void setEnabled(boolean enabled) {
        paused = !enabled;
    }

    /**
     * A scroll listener that pauses swiping while the list is being scrolled.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Read lazily because the list may not be laid out when this listener is built. A width
        // under 2 counts as not yet measured.
        if (viewWidth < 2) {
            viewWidth = listView.getWidth();
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (paused) {
                    return false;
                }
                // Finds the row under the finger.
                Rect rect = new Rect();
                int childCount = listView.getChildCount();
                int[] listViewCoords = new int[2];
                listView.getLocationOnScreen(listViewCoords);
                // Converts raw screen coordinates to list coordinates, because getHitRect reports
                // child bounds relative to the list.
                int x = (int) event.getRawX() - listViewCoords[0];
                int y = (int) event.getRawY() - listViewCoords[1];
                View child;
                for (int i = 0; i < childCount; i++) {
                    child = listView.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        downView = child;
                        break;
                    }
                }

                if (downView != null) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downPosition = listView.getPositionForView(downView);
                    // Rows the callback refuses, and touches on no adapter row, clear downView and
                    // start no tracker, so the rest of the gesture is ignored.
                    if (downPosition != ListView.INVALID_POSITION && callback.canDismiss(downPosition)) {
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(event);
                    } else {
                        downView = null;
                    }
                }
                // Always false, so the list still gets the down event for its own clicks, long
                // presses and scrolling.
                return false;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }
                // Only a row that has already moved needs animating back.
                if (downView != null && swiping) {
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                reset();
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                // 1000 gives pixels per second, the unit of the fling thresholds.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // Distance rule: more than half the list width in either direction. On a 1080 px
                // list, any swipe beyond 540 px dismisses.
                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX && swiping) {
                    // A fling counts only when it goes the same way as the drag.
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    // The fling direction decides which side the row slides out to.
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }
                if (dismiss && downPosition != ListView.INVALID_POSITION) {
                    // Copied into finals because reset clears downView and downPosition long
                    // before the animation ends.
                    final View dismissView = downView;
                    final int dismissPosition = downPosition;
                    dismissView.animate()
                            .translationX(dismissRight ? viewWidth : -viewWidth)
                            .alpha(0)
                            .setDuration(animationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Restores the row and detaches this listener before
                                    // reporting, because ListView reuses row views and a reused
                                    // one would otherwise show up shifted and transparent.
                                    dismissView.animate().setListener(null);
                                    dismissView.setTranslationX(0);
                                    dismissView.setAlpha(1);
                                    // Reported only after the slide-out finishes, with the
                                    // position recorded at ACTION_DOWN.
                                    callback.onDismiss(dismissPosition);
                                }
                            });
                } else if (downView != null) {
                    // Not far or fast enough: slides back.
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                // Recycles the tracker, which also marks the gesture as over.
                reset();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // A scroll that starts mid-gesture freezes the row, but the gesture stays live
                // until UP or CANCEL.
                if (velocityTracker == null || paused) {
                    break;
                }

                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // A swipe starts once horizontal travel exceeds slop and vertical travel is under
                // half of it. With slop 16, 20 px right and 9 px down qualifies, but 20 right and
                // 11 down does not. Once set, swiping stays true until reset.
                if (Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    swipingSlop = (deltaX > 0 ? slop : -slop);
                    // Keeps the list's parents from intercepting the rest of the gesture.
                    listView.requestDisallowInterceptTouchEvent(true);

                    // Cancels the list's own touch handling (clicks, long presses).
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    // The copy keeps the pointer-index bits of the original action, combined with
                    // CANCEL.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL
                            | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    // Sent straight to the list's onTouchEvent, so the list drops its pressed
                    // state and pending click or long press.
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    downView.setTranslationX(deltaX - swipingSlop);
                    // Fades linearly to fully transparent at half the list width, clamped to 0..1.
                    // On a 1080 px list, a 270 px drag gives 1 - 2 × 270 / 1080 = 0.5.
                    downView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                    // Consuming the move stops the list from scrolling or handling the touch
                    // itself.
                    return true;
                }
                break;
            }
        }
        return false;
    }

    private void reset() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
        downX = 0;
        downY = 0;
        downView = null;
        downPosition = ListView.INVALID_POSITION;
        // The paused flag is left alone, since the scroll listener owns it.
        swiping = false;
    }
}
