/*
 * Contract driven by SlideGroup: measure derives the hidden offset, scroll moves by a delta, reset
 * returns on screen, and deactivate disables the item.
 */
package ru.velralin.browser.dock;

public interface SlideItem {

    /**
     * Calculates a visible height of the item.
     * Visible item must be at the top of the screen.
     */
    void measure();

    /**
     * Returns the item to the on-screen state with zero offset.
     */
    void reset();

    /**
     * Movement container.
     * @param delta scroll distance
     */
    void scroll(int delta);

    /**
     * Marks the item as inactive.
     */
    void deactivate();
}
