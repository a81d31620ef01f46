/*
 * Callback that slide items call with themselves and their new SlideState whenever the state
 * changes.
 */
package ru.velralin.browser.dock;

/**
 * Listen for status of SlideItem.
 * statuses: SlideState.OFF_SCREEN, SlideState.ON_SCREEN and SlideState.RETURNING
 */
public interface SlideListener {

    void onStateChanged(SlideItem item, SlideState state);
}
