/*
 * Called on the main thread when a loadAsync run finishes.
 */
package ru.velralin.browser.ui.bookmarks;

public interface LoadListener {
    void onLoadFinished();
}
