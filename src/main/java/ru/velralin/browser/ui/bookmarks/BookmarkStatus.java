/*
 * Classifies a URL for the bookmark UI. Non-network URLs get NONE, and network URLs get BOOKMARKED
 * or NOT_BOOKMARKED depending on whether the shared store contains them.
 */
package ru.velralin.browser.ui.bookmarks;

import android.webkit.URLUtil;

public final class BookmarkStatus {
    public int state = BookmarkMode.NONE;

    public final void updateState(String url) {
        if (URLUtil.isNetworkUrl(url)) {
            if (StoreProvider.getInstance().containsUrl(url)) {
                state = BookmarkMode.BOOKMARKED;
            } else {
                state = BookmarkMode.NOT_BOOKMARKED;
            }
        } else {
            state = BookmarkMode.NONE;
        }
    }
}
