/*
 * A set of public fields with defaults that the caller reads to construct an ActionMenu;
 * addSubAction appends a ControlButton and returns the builder for chaining.
 */
package ru.actionmenu.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.telroro.animation.FloatingMenuAnimator;
import ru.telroro.animation.MenuAnimationHandler;

/**
 * Collects the settings of an ActionMenu; the defaults fan the buttons over a quarter circle with
 * the expand/collapse animation.
 */
public final class ActionMenuBuilder {
    public View actionView;
    public ViewGroup rootView;
    /**
     * Angles run clockwise from 3 o'clock and y grows downward, so 180 to 270 goes from the left
     * of the action view to above it.
     */
    public int startAngle = 180;
    public int endAngle = 270;
    public int radius;
    public List<ControlButton> subActions = new ArrayList<ControlButton>();
    public MenuAnimationHandler animationHandler = new FloatingMenuAnimator();
    public boolean animated = true;
    public ActionMenu.StateListener stateListener;

    public ActionMenuBuilder(Context context) {
        // 72 dp in pixels; at density 2.0 this is 144.
        radius = (int) (72 * context.getResources().getDisplayMetrics().density);
    }

    public ActionMenuBuilder addSubAction(View view, int width, int height) {
        subActions.add(new ControlButton(view, width, height));
        return this;
    }
}
