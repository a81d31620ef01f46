/*
 * Places each ControlButton on an arc of the given radius around the centre of the action view, in
 * the root container's coordinates. open computes every button's top-left x and y, then either
 * adds the buttons there or adds them at the centre and lets the MenuAnimationHandler expand them.
 * close either removes them at once or has the handler collapse them. While the handler is
 * animating, open and close both return early.
 */
package ru.actionmenu.widget;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ru.telroro.animation.MenuAnimationHandler;

/**
 * Radial menu: opening places the sub-action buttons on an arc around the main action view,
 * inside the root container (a FrameLayout); closing takes them out again.
 */
public final class ActionMenu {

    /**
     * Told when the menu opens or closes.
     */
    public interface StateListener {
        void onMenuOpened(ActionMenu menu);

        void onMenuClosed(ActionMenu menu);
    }

    private final View actionView;
    private final int startAngle;
    private final int endAngle;
    private final int radius;
    public final List<ControlButton> buttons;
    private final MenuAnimationHandler animationHandler;
    private final boolean animated;
    private final StateListener stateListener;
    private final ViewGroup rootView;
    /**
     * Changes only when an open or close actually runs, never while the handler is busy.
     */
    public boolean opened;

    public ActionMenu(View actionView, int startAngle, int endAngle, int radius, List<ControlButton> buttons,
                      MenuAnimationHandler animationHandler, boolean animated, StateListener stateListener,
                      ViewGroup rootView) {
        this.actionView = actionView;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        this.buttons = buttons;
        this.animationHandler = animationHandler;
        this.animated = animated;
        this.stateListener = stateListener;
        this.rootView = rootView;
        // The handler gets this menu before any open or close reaches it.
        if (animationHandler != null) {
            animationHandler.setMenu(this);
        }
    }

    /**
     * Center of the main action view, relative to the root container.
     */
    public Point getCenter() {
        int[] viewLocation = new int[2];
        int[] rootLocation = new int[2];
        // Both positions are window coordinates, so their difference is the view's offset inside
        // the root: a view at 300,900 in a root at 0,100, with size 112, gives a centre of
        // 356,856.
        actionView.getLocationInWindow(viewLocation);
        rootView.getLocationInWindow(rootLocation);
        return new Point(viewLocation[0] - rootLocation[0] + actionView.getWidth() / 2,
                viewLocation[1] - rootLocation[1] + actionView.getHeight() / 2);
    }

    public void open(boolean animate) {
        Point center = getCenter();
        // Angles count clockwise from 3 o'clock, as on screen; a full circle spreads the buttons
        // over all of it, an arc puts the first and last ones at its ends.
        int count = buttons.size();
        // For a full circle, 0 to 360 with 4 buttons divides by 4, giving 0, 90, 180 and 270, so
        // no button lands twice on 0/360. For an arc, 180 to 270 with 3 buttons divides by 2,
        // giving 180, 225 and 270. A single button sits at startAngle.
        int divisor = (Math.abs(endAngle - startAngle) >= 360 || count <= 1) ? count : count - 1;
        for (int i = 0; i < count; i++) {
            ControlButton button = buttons.get(i);
            double angle = Math.toRadians(startAngle + (divisor == 0 ? 0 : (endAngle - startAngle) * i / (double) divisor));
            // x and y are top-left corners centred on the arc point: a centre of 500,800, radius
            // 144, angle 180 and size 96 give x 308 and y 752.
            button.x = center.x + (int) Math.round(radius * Math.cos(angle)) - button.width / 2;
            button.y = center.y + (int) Math.round(radius * Math.sin(angle)) - button.height / 2;
        }
        if (animate && animated && animationHandler != null) {
            if (animationHandler.isAnimating()) {
                // While an animation runs, open adds no buttons, leaves opened unchanged and does
                // not tell the listener.
                return;
            }
            // The buttons start at the center; the animation moves them out to x, y.
            for (ControlButton button : buttons) {
                addButton(button, center.x - button.width / 2, center.y - button.height / 2);
            }
            animationHandler.expand(center);
        } else {
            for (ControlButton button : buttons) {
                addButton(button, button.x, button.y);
            }
        }
        opened = true;
        if (stateListener != null) {
            stateListener.onMenuOpened(this);
        }
    }

    public void close() {
        // close takes no flag; the menu's animated setting alone chooses the animated path.
        if (animated && animationHandler != null) {
            if (animationHandler.isAnimating()) {
                return;
            }
            // The animation takes each button out through detachView when it ends.
            animationHandler.collapse(getCenter());
        } else {
            for (ControlButton button : buttons) {
                // detachView skips views the root does not hold, so a second close removes
                // nothing.
                detachView(button.view);
            }
        }
        opened = false;
        if (stateListener != null) {
            stateListener.onMenuClosed(this);
        }
    }

    public void detachView(View view) {
        if (view.getParent() == rootView) {
            rootView.removeView(view);
        }
    }

    private void addButton(ControlButton button, int left, int top) {
        // TOP|LEFT gravity with left and top margins puts the child at an absolute offset inside
        // the FrameLayout root.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(button.width, button.height, Gravity.TOP | Gravity.LEFT);
        params.setMargins(left, top, 0, 0);
        // A view that already has a parent cannot be added again, so it is first taken out of its
        // current parent, even when that parent is the root.
        if (button.view.getParent() != null) {
            ((ViewGroup) button.view.getParent()).removeView(button.view);
        }
        rootView.addView(button.view, params);
    }
}
