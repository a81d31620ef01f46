/*
 * Receives the favorites list once a background load finishes.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import java.util.List;

import ru.velralin.browser.ui.mainpage.PageItem;

public interface FavoritesLoadListener {
    void onLoaded(List<PageItem> list);
}
