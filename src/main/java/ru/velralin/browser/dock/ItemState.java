/*
 * Plain mutable holder that pairs an int position with a visibility flag.
 */
package ru.velralin.browser.dock;

public final class ItemState {
    public int position;
    public boolean visible;
}
