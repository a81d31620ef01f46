/*
 * Callback that opens a URL in place of the system viewer.
 */
package ru.velralin.browser.ui.about;

public interface UrlOpener {
    void openUrl(String url);
}
