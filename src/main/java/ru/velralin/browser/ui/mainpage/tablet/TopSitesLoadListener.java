package ru.velralin.browser.ui.mainpage.tablet;

import java.util.List;

import ru.velralin.browser.ui.mainpage.PageItem;

/**
 * Receives the ranked top sites on the main thread.
 */
public interface TopSitesLoadListener {
    void onLoaded(List<PageItem> list);
}
