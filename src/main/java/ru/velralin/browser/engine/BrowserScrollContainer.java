/*
 * Puts a tab's page below a head whose height becomes the top padding, and turns vertical finger
 * drags into steps for the floating control panel's dock manager. dispatchTouchEvent sees every
 * event first: it records the Y of the down, starts a drag once the travel passes touchSlop, and
 * then passes each change to scrollAll. onInterceptTouchEvent feeds the same events to the scale
 * detector, whose listener sets the shared scaling flag so that a pinch does not also move the
 * panels. The layout listener asks for a new layout whenever the page's content height changes.
 * The owner must set scaleDetector, touchSlop and webViewAttached itself.
 */
package ru.velralin.browser.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import ru.velralin.browser.ui.FloatingMenu;

/**
 * The frame around a tab's page: keeps the page below the head, slides the head and the control
 * panel with a drag of the page and watches pinch gestures.
 */
public class BrowserScrollContainer extends FrameLayout {

    public BrowserWebView webView;
    public boolean webViewAttached;
    public ScaleGestureDetector scaleDetector;
    /**
     * Vertical pixels a finger must travel before a drag starts; it stays 0 until it is set, and
     * then any movement at all starts a drag.
     */
    public int touchSlop;
    /**
     * Written by ScaleGestureListener; while it is true, drags do not move the panels.
     */
    public boolean scaling;
    int titleHeight;
    FloatingMenu controlPanel;
    /**
     * Y of the down, or of the last move that moved the panels, so that each move sends only the
     * change since then.
     */
    private float lastY;
    private boolean dragging;

    public BrowserScrollContainer(Context context) {
        super(context);
    }

    public BrowserScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page starts below a head of this height. */
    public void setTitleHeight(int height) {
        // Only a new height changes the padding; the left, right and bottom paddings are kept as
        // they are.
        if (titleHeight != height) {
            titleHeight = height;
            setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
        }
    }

    public void setControlPanel(FloatingMenu controlPanel) {
        this.controlPanel = controlPanel;
    }

    /**
     * A finger dragging the page (past the touch slop, not pinching) slides the head and the
     * control panel with it: up hides them, down brings them back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down. Until a drag starts, lastY stays at the
                // down point, so the slop test sees the total travel: with slop 8, a down at 100
                // and moves to 105 and 112 give 5 (no drag) and then 12 (drag, scrollAll(12)).
                int delta = (int) (event.getY() - lastY);
                if (!dragging && Math.abs(delta) > touchSlop) {
                    dragging = true;
                }
                if (dragging && !scaling && controlPanel != null) {
                    controlPanel.dockManager.scrollAll(delta);
                    // lastY is reset only after the panels move, so during a pinch, or with no
                    // panel, the next delta is still measured from the older point.
                    lastY = event.getY();
                }
                break;
        }
        // The event always goes on to the children, so the page scrolls under the moving panels.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scaleDetector != null && webViewAttached) {
            // The detector's result is not used, and interception is left for FrameLayout to
            // decide, so the page still receives the pinch.
            scaleDetector.onTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Lays the container out again when the page's size changes.
     */
    public static final class GlobalWebTreeObserverListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final BrowserScrollContainer container;
        final BrowserWebView webView;
        /**
         * -1 makes the first layout pass always request a layout, because no content height is
         * negative.
         */
        private int lastHeight = -1;

        public GlobalWebTreeObserverListener(BrowserScrollContainer container, BrowserWebView webView) {
            this.container = container;
            this.webView = webView;
        }

        @Override
        public void onGlobalLayout() {
            int height = webView.getContentHeight();
            if (height != lastHeight) {
                lastHeight = height;
                container.requestLayout();
            }
        }
    }

    /**
     * Marks the container as scaling while a pinch is in progress.
     */
    public static final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        final BrowserScrollContainer container;

        public ScaleGestureListener(BrowserScrollContainer container) {
            this.container = container;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            container.scaling = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            container.scaling = false;
        }
    }
}
