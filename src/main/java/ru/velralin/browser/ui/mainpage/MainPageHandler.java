/*
 * Handles main-page messages: results for bookmarks, favorites and popular sites set their
 * MainPageState flag, and once all three are set the pull-to-refresh spinner stops and the widget
 * row is rebound. Other messages delete a tile at an adapter position, show or hide the delete
 * zone, or start a sync of widgets, popular sites and the current tab.
 */
package ru.velralin.browser.ui.mainpage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quarevel.lib.cache.LocaleStrings;

import ru.velralin.browser.app.BrowserHost;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.ui.bookmarks.StoreProvider;
import ru.velralin.browser.util.ToastUtils;
import ru.velralin.sibnet_browser.R;
import com.quarevel.lib.util.Logger;

final class MainPageHandler extends Handler {
    private MainPageFragment fragment;

    MainPageHandler(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Success codes set their flag; onDataReady acts only when all three flags are set.
            case 2010: // закладки загружены
                MainPageState.bookmarksLoaded = true;
                onDataReady();
                break;
            case 2011: // избранное загружено
                MainPageState.favoritesLoaded = true;
                onDataReady();
                break;
            case 2012: // популярные сайты загружены
                MainPageState.popularLoaded = true;
                onDataReady();
                break;
            case 2013: // ошибка загрузки закладок
                // A failure still sets the flag, so the failed source counts as finished and the
                // spinner can stop.
                MainPageState.bookmarksLoaded = true;
                onLoadFailed();
                break;
            case 2014: // ошибка загрузки избранного
                MainPageState.favoritesLoaded = true;
                onLoadFailed();
                break;
            case 2015: // ошибка загрузки популярных сайтов
                MainPageState.popularLoaded = true;
                onLoadFailed();
                break;
            case 2000: // удаление закладки
                int itemPosition = msg.arg1;
                // arg1 is an adapter position: with 3 popular sites, position 6 maps to tile 0.
                int bookmarkPosition = fragment.adapter.toBookmarkIndex(itemPosition);

                // The tile is read before removal so its url is still at hand for the favorite
                // delete and the log.
                Tile tile = TileManager.getInstance().tiles.get(bookmarkPosition);

                TileManager tileManager = TileManager.getInstance();

                // Удаляем запись в кэше
                Logger.info("deleteTile fromPosition:%d", bookmarkPosition);

                // The removal runs under the manager's lock; positions are then renumbered and the
                // list is saved without a callback.
                synchronized (tileManager.lock) {
                    Tile removed = tileManager.tiles.remove(bookmarkPosition);
                    Logger.info("remove tile:%s", removed.toString());
                }

                tileManager.updatePositions(tileManager.tiles);
                tileManager.saveTilesAsync(null);

                // Удаляем запись в базе
                StoreProvider.getInstance().removeFavorite(tile.url);

                // Удаляем итем в адаптере
                fragment.adapter.notifyItemRemoved(itemPosition);

                Logger.info("MSG_DELETE_BOOKMARK tilePosition:%d tile:%s",
                        bookmarkPosition, tile.toString());
                break;
            case 1001: // показать зону удаления
                fragment.deleteZoneView.setVisibility(View.VISIBLE);
                break;
            case 1002: // скрыть зону удаления
                fragment.deleteZoneView.setVisibility(View.INVISIBLE);
                break;
            case 2002: // синхронизация
                // Skipped while the fragment has no activity. The bitwise | makes all three stale
                // checks run; || would skip the news and currency updates once the location check
                // returned true.
                if (fragment.getActivity() != null) {
                    // With no widget asked for, no load message comes to stop the pull's spinner.
                    if (!(fragment.updateLocationIfStale() | fragment.updateNewsIfStale() | fragment.updateCurrencyIfStale()))
                        fragment.swipeRefresh.setRefreshing(false);

                    if (fragment.adapter != null)
                        fragment.adapter.loadPopularSites();

                    BrowserHost browserHost = fragment.getAppHost();
                    if (browserHost != null) {
                        Tab tab = browserHost.getEngine().getCurrentTab();
                        if (tab != null)
                            tab.refresh();
                    }
                }
                break;
        }
    }

    /**
     * True only when bookmarks, favorites and popular sites have each reported, by success or
     * failure.
     */
    private static boolean allDataLoaded() {
        boolean loaded = true;

        loaded &= MainPageState.bookmarksLoaded;
        loaded &= MainPageState.favoritesLoaded;
        loaded &= MainPageState.popularLoaded;

        return loaded;
    }

    /**
     * Rebinds only position 0, the widget row.
     */
    private void onDataReady() {
        if (allDataLoaded()) {
            fragment.swipeRefresh.setRefreshing(false);
            fragment.adapter.notifyItemChanged(0);
        }
    }

    /**
     * The toast waits until every source has reported, but the widget row is rebound at once with
     * errorShown set so its spinner hides.
     */
    private void onLoadFailed() {
        if (allDataLoaded()) {
            fragment.swipeRefresh.setRefreshing(false);
            ToastUtils.showToastText(fragment.getActivity(), LocaleStrings.getInstance().getString(R.string.error_no_internet));
        }

        fragment.adapter.errorShown = true;
        fragment.adapter.notifyItemChanged(0);
    }
}
