/*
 * This interface lets the swipe listener ask whether an adapter position may be dismissed, and
 * report the dismissed positions in one batch.
 */
package ru.velralin.browser.carousel;

public interface DismissCallback {
    boolean canDismiss(int position);
    void onItemsDismissed(int[] positions);
}
