/*
 * Receives the new width or height in pixels, one call per changed dimension.
 */
package ru.velralin.browser.widget;

/**
 * Told when a watched view's width or height changes.
 */
public interface LayoutSizeListener {
    void onWidthChanged(int width);

    void onHeightChanged(int height);
}
