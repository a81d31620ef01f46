/*
 * Attaches a layout-change listener that compares new and old widths and heights. It calls the
 * matching LayoutSizeListener method only for a dimension that changed, once per changed
 * dimension.
 */
package ru.velralin.browser.widget;

import android.view.View;

/**
 * Watches a view's layout and reports width and height changes to a LayoutSizeListener.
 */
public final class LayoutListenerHelper {

    private LayoutListenerHelper() {
    }

    public static void addLayoutListener(View view, final LayoutSizeListener listener) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                int height = bottom - top;
                // A move without a resize reports nothing. For example, bounds 0..300 becoming
                // 10..310 keep width 300.
                if (width != oldRight - oldLeft) {
                    listener.onWidthChanged(width);
                }
                if (height != oldBottom - oldTop) {
                    listener.onHeightChanged(height);
                }
            }
        });
    }
}
