/*
 * Signals that a favorites reload finished and the adapter was notified.
 */
package ru.velralin.browser.ui.mainpage.tablet;

public interface LoadCallback {
    void onLoaded();
}
