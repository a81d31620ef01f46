/*
 * Holds the one HistoryLoader created at class load, shared by every caller.
 */
package ru.velralin.browser.ui.history;

public final class HistoryLoaderProvider {
    private static final HistoryLoader instance;

    static {
        instance = new HistoryLoader();
    }

    public static HistoryLoader getInstance() {
        return instance;
    }
}
