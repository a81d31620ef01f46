/*
 * Notified from onPostExecute when a tile load or save task finishes.
 */
package ru.velralin.browser.ui.mainpage;

public interface TileCallback {
    void onComplete();
}
