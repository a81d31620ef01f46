/*
 * Plain int constants give the star button's state; HIDDEN is an alias of NONE, so code cannot
 * tell the two apart.
 */
package ru.velralin.browser.ui.bookmarks;

/**
 * Bookmark state of a page for the head's star button. NONE (a page that cannot be bookmarked)
 * hides the button, so HIDDEN is the same value.
 */
public final class BookmarkMode {
    public static final int NONE = 0;
    public static final int NOT_BOOKMARKED = 1;
    public static final int BOOKMARKED = 2;
    public static final int HIDDEN = NONE;

    private BookmarkMode() {
    }
}
