/*
 * Keeps an ordered list of slide items and forwards reset, measure and scroll to each of them in
 * insertion order.
 */
package ru.velralin.browser.dock;

import java.util.ArrayList;
import java.util.List;

import com.quarevel.lib.util.Logger;

/**
 * Group of slides.
 * Allow to scroll group up and down.
 */
public final class SlideGroup {

    protected List<SlideItem> items = new ArrayList<SlideItem>(4);

    /**
     * Reset all slide items.
     */
    public void resetAll() {
        for (SlideItem item : items) {
            item.reset();
        }
    }

    /**
     * Calculate height for all items.
     */
    public void measureAll() {
        // Run this after layout changes so each minOffset matches the current view height.
        for (SlideItem item : items) {
            item.measure();
        }
    }

    /**
     * Adds SlideItem to internal list.
     *
     * @param pItem - pane that is added.
     */
    public void add(final SlideItem pItem) {
        // Null items are logged and dropped, so the loops never meet null.
        if (pItem == null) {
            Logger.logTagError("addReturnItem pItem == null");
            return;
        }
        items.add(pItem);
    }

    /**
     * Scroll all items up and down.
     * @param delta number in pixels to scroll
     */
    public void scrollAll(final int delta) {
        // Every item gets the same value, which AnimatedSlideItem multiplies by 100 and SlidePanel
        // treats as pixels.
        for (SlideItem item : items) {
            item.scroll(delta);
        }
    }
}
