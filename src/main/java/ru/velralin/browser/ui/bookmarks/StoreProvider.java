/*
 * Hands out one BookmarkStore, created at class load and shared by getInstance callers.
 */
package ru.velralin.browser.ui.bookmarks;

public final class StoreProvider {
    private final static BookmarkStore instance = new BookmarkStore();

    public static BookmarkStore getInstance() {
        return instance;
    }
}
