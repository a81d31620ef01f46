package ru.velralin.browser.dock;

/**
 * Mutable int container.
 *
 */
public final class IntHolder {

    /**
     * Int value.
     */
    public int value;
}
