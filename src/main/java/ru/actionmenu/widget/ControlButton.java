/*
 * A mutable record: ActionMenu.open overwrites x and y on every opening, and width and height set
 * both the centring offset and the layout params.
 */
package ru.actionmenu.widget;

import android.view.View;

/**
 * One sub-action of an ActionMenu: its view, size, and the top-left position it takes when the
 * menu is open (relative to the menu's root container).
 */
public final class ControlButton {
    public View view;
    public int x;
    public int y;
    public int width;
    public int height;

    public ControlButton(View view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }
}
