/*
 * Lets the user dismiss a RecyclerView item by dragging it vertically. On the first move of a
 * gesture it finds the child under the finger and, if the callback allows, starts tracking
 * velocity. Once the drag passes the touch slop, the item follows the finger and the list's own
 * handling of the gesture is cancelled. On release, a drag longer than a quarter of the list
 * height, or a mostly vertical fling in the drag's direction, slides the item out;
 * DismissAnimationListener and DismissAnimatorListener then collapse it and report the batch.
 * Otherwise the item snaps back. Per-gesture state lives in fields that resetGesture clears.
 */
package ru.velralin.browser.carousel;

import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public final class SwipeDismissTouchListener implements RecyclerView.OnItemTouchListener, View.OnTouchListener {
    /**
     * Starts at 1 and is re-read from the list height while it is below 2, so the real height is
     * picked up once the list is laid out. It sets both the slide distance and the quarter-height
     * dismiss threshold.
     */
    private int viewHeight;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Taken from the platform short animation time. The slide, snap-back and collapse animations
     * all use it.
     */
    long animationDuration;
    private RecyclerView recyclerView;
    DismissCallback callback;
    /**
     * Raw screen Y at which tracking began. Every vertical delta is measured from this point.
     */
    private float downY;
    private boolean swiping;
    /**
     * Non-null only while a dismissable item is being tracked. Each action branch checks it first.
     */
    private VelocityTracker velocityTracker;
    /**
     * Adapter position of the tracked child, or INVALID_POSITION between gestures.
     */
    private int downPosition;
    private View downView;
    /**
     * Written by ScrollStateListener. While it is true, moves are neither recorded nor turned into
     * swipes.
     */
    boolean scrolling;
    /**
     * Returns true when the shared logger's recorded vertical travel exceeds its horizontal
     * travel. For example, a start of (0,0) and an end of (10,40) gives 10 < 40, so the event is
     * intercepted. The event passed in is not inspected.
     */
    @Override public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        ScrollStateLogger scrollStateLogger = ScrollStateLoggers.getInstance();
        return Math.abs(scrollStateLogger.startX - scrollStateLogger.endX) < Math.abs(scrollStateLogger.startY - scrollStateLogger.endY);
    }
    @Override public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }
    @Override public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
    /**
     * Holds items whose slide-out has finished and which are waiting for every collapse to end.
     * DismissAnimationListener fills it; DismissAnimatorListener drains and clears it.
     */
    List<PendingDismiss> pendingDismisses;
    /**
     * Incremented here on each dismiss and decremented as each collapse ends. The batch is
     * reported only when it returns to zero.
     */
    int pendingAnimations;
    /**
     * Reused for every hit test so that a new Rect is not allocated on each move.
     */
    private Rect hitRect;
    /**
     * Returns true only for a move while the item is being swiped, which consumes that event.
     * Every other event is left to the view.
     */
    @Override public final boolean onTouch(View view, MotionEvent event) {
        boolean dismissReady = false;
        // Until the list reports a real height, the height is re-read on every event.
        if (viewHeight < 2)
            viewHeight = recyclerView.getHeight();

        switch (event.getActionMasked()) {
            // Tracking begins on the first move, not on the down event, so the item under the
            // finger at that moment is the one picked.
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    if (hitRect == null)
                        hitRect = new Rect();

                    int childCount = recyclerView.getChildCount();
                    int[] location = new int[2];
                    // Converts raw screen coordinates into list-relative ones, which matches the
                    // child X and Y values used for the hit rectangles.
                    recyclerView.getLocationOnScreen(location);
                    int touchX = (int)event.getRawX() - location[0];
                    int touchY = (int)event.getRawY() - location[1];

                    View child = null;
                    for (int i = 0; i < childCount; ++i) {
                        View candidate = recyclerView.getChildAt(i);
                        hitRect.setEmpty();
                        // getX and getY include translation, so a child that is already offset is
                        // hit where it is drawn.
                        hitRect.left = (int)candidate.getX();
                        hitRect.right = hitRect.left + candidate.getWidth();
                        hitRect.top = (int)candidate.getY();
                        hitRect.bottom = hitRect.top + candidate.getHeight();
                        if (hitRect.contains(touchX, touchY)) {
                            child = candidate;
                            break;
                        }
                    }

                    if (child != null) {
                        downY = event.getRawY();
                        downPosition = recyclerView.getChildAdapterPosition(child);
                        // If the callback refuses the item, the tracker stays null and later moves
                        // try the hit test again.
                        if (callback.canDismiss(downPosition)) {
                            downView = child;
                            velocityTracker = VelocityTracker.obtain();
                            velocityTracker.addMovement(event);
                        }
                    }
                }

                if (velocityTracker == null)
                    break;

                // While the list scrolls, the tracker is kept but nothing is recorded, so the
                // swipe can continue once the list goes idle.
                if (scrolling)
                    break;

                velocityTracker.addMovement(event);
                float deltaY = event.getRawY() - downY;
                // Once the delta passes the slop in either direction, swiping stays set until
                // resetGesture runs. Later moves keep translating the item even if the finger
                // comes back inside the slop.
                if (Math.abs(deltaY) > (float)touchSlop) {
                    swiping = true;
                    // Stops parent views from intercepting the rest of this gesture.
                    recyclerView.requestDisallowInterceptTouchEvent(true);

                    // cancel the RecyclerView's own handling of this gesture
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    // Keeps the pointer index bits and replaces the action with ACTION_CANCEL.
                    cancelEvent.setAction(event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT | MotionEvent.ACTION_CANCEL);
                    recyclerView.onTouchEvent(cancelEvent);
                    // The copy came from MotionEvent.obtain, so it is returned to the pool.
                    cancelEvent.recycle();
                }

                if (swiping) {
                    // The item follows the raw finger delta, not a scaled value.
                    downView.setTranslationY(deltaY);
                    dismissReady = true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null)
                    break;

                float deltaY = event.getRawY() - downY;
                velocityTracker.addMovement(event);
                // Velocities are in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);

                float currVel = velocityTracker.getYVelocity();
                float absVel = Math.abs(currVel);
                float velX = Math.abs(velocityTracker.getXVelocity());

                boolean dismiss = false;
                boolean dismissDown = false;
                // The distance rule is checked first, using integer division. For example, a
                // height of 800 gives a threshold of 200, so a 250 pixel drag downward dismisses
                // the item downward.
                if (Math.abs(deltaY) > (float)(viewHeight / 4)) {
                    dismiss = true;
                    dismissDown = deltaY > 0.0F;
                } else if (((float)minFlingVelocity <= absVel) && (absVel <= (float)maxFlingVelocity) && (velX < absVel) && (!(currVel < 0.0F) == !(deltaY < 0.0F))) {
                    dismiss = true;
                    dismissDown = velocityTracker.getYVelocity() > 0.0F;
                }

                if (dismiss) {
                    // The view and position are copied into finals before resetGesture clears the
                    // fields, and the listener carries them into the collapse step.
                    final View dismissView = downView;
                    final int dismissPosition = downPosition;

                    // The dismiss is counted before its animation starts, so if another collapse
                    // ends first it cannot report the batch early.
                    ++pendingAnimations;
                    AnimationSet animationSet = new AnimationSet(false);

                    // The item slides a full list height in the dismiss direction, measured from
                    // its current offset.
                    Animation translate = new TranslateAnimation(0.0F, 0.0F, 0.0F, dismissDown ? (float)viewHeight : -((float)viewHeight));
                    translate.setDuration(animationDuration);
                    Animation fade = new AlphaAnimation(1.0F, 0.0F);
                    fade.setDuration(animationDuration);
                    animationSet.addAnimation(translate);
                    animationSet.setAnimationListener(new DismissAnimationListener(this, dismissView, dismissPosition));
                    downView.startAnimation(animationSet);
                } else {
                    // Returns the item to rest. When the animation ends or is cancelled,
                    // SwipeResetListener clears the shared logger's dismissing flag.
                    ViewCompat.animate(downView).translationY(0.0F).alpha(1.0F).setDuration(animationDuration).setListener(new SwipeResetListener(this)).start();
                }

                // Gesture state is cleared at once; the animations keep running on the captured
                // view.
                resetGesture();
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null)
                    break;

                // Gesture aborted: slide the item back.
                if (downView != null && swiping)
                    ViewCompat.animate(downView).translationY(0.0F).alpha(1.0F).setDuration(animationDuration).start();

                // The snap-back on cancel has no listener, so the shared logger's flag is not
                // touched on this path.
                resetGesture();
                break;
            }
        }
        return dismissReady;
    }
    /**
     * Every caller has checked that the tracker is non-null. The tracker is released to its pool,
     * and the position is reset so that no stale item stays referenced.
     */
    private void resetGesture() {
        velocityTracker.recycle();
        velocityTracker = null;
        downY = 0.0F;
        downView = null;
        downPosition = AdapterView.INVALID_POSITION;
        swiping = false;
    }
    public SwipeDismissTouchListener(RecyclerView recyclerView, DismissCallback callback) {
        // A value of 1 makes onTouch read the real list height on first use.
        this.viewHeight = 1;
        this.pendingDismisses = new ArrayList();
        this.pendingAnimations = 0;
        ViewConfiguration configuration = ViewConfiguration.get(recyclerView.getContext());
        this.touchSlop = configuration.getScaledTouchSlop();
        // The fling threshold is sixteen times the system minimum, so only fast flicks dismiss an
        // item that has not passed the distance rule.
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.animationDuration = (long)recyclerView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.recyclerView = recyclerView;
        this.callback = callback;
    }
}
