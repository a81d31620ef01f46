/*
 * A clickable FrameLayout that draws a background with one centred child view and treats a drag
 * dropped on it as a click.
 */
package ru.actionmenu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.DragEvent;
import android.view.View;
import android.widget.FrameLayout;

import ru.telroro.animation.MenuAnimationHandler;

/**
 * Round sub-action button of an ActionMenu: a background drawable with one content view centered
 * in it.
 */
public final class ActionButton extends FrameLayout {

    public final MenuAnimationHandler animation;

    public ActionButton(Context context, FrameLayout.LayoutParams layoutParams, Drawable background,
                        View content, FrameLayout.LayoutParams contentParams, MenuAnimationHandler animation) {
        super(context);
        this.animation = animation;
        setLayoutParams(layoutParams);
        setBackgroundDrawable(background);
        addView(content, contentParams);
        // Clickable, so taps on the button are handled as clicks.
        setClickable(true);
    }

    /**
     * The menu's long press starts a drag; letting it go over this button runs the button's action.
     * Taking the drag makes the menu's root container its drop target wherever the container lies
     * over other views, so none of them takes the drag's text.
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DROP) {
            performClick();
        }
        // Returning true for ACTION_DRAG_STARTED is what makes Android send this view the later
        // drag events, the drop included; answering true to every action covers that.
        return true;
    }
}
