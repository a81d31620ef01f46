/*
 * Keeps the main page's tile list in memory and syncs it with the history content provider.
 * loadTilesAsync puts in a new empty list and starts a TileLoadTask to fill it; moveTile and
 * updatePositions reorder it; saveTilesAsync writes it back through saveTilesToDb on a background
 * task. The shared lock object guards the tiles list across the main thread and these tasks.
 * Static helpers also read the current skin's favorites and insert bookmark rows.
 */
package ru.velralin.browser.ui.mainpage;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import com.quarevel.lib.util.Logger;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.db.history.HistoryRecords;
import ru.velralin.browser.ui.bookmarks.Bookmark;
import ru.velralin.browser.ui.bookmarks.BookmarkStore;
import ru.velralin.browser.ui.bookmarks.ItemData;
import ru.velralin.browser.ui.themes.SkinManager;
import ru.velralin.browser.util.ChildModeChecker;

public final class TileManager {
    private static volatile TileManager instance;
    /**
     * Guards tiles; TileLoadTask also synchronizes on it from outside this class.
     */
    final Object lock = new Object();
    AsyncTask<Void, Void, Void> loadTask;
    /**
     * Список плиток на главной странице
     */
    ArrayList<Tile> tiles = new ArrayList<>();
    private AsyncTask<Void, Void, Void> saveTask;

    TileManager() {
    }

    /**
     * Created on the first call and reused afterwards; the constructor does no setup.
     */
    public static TileManager getInstance() {
        if (instance == null) {
            instance = new TileManager();
        }
        return instance;
    }

    public static ItemData[] getBookmarks() {
        return SkinManager.getCurrent().getSkinAssets().getFavorites();
    }

    /**
     * Renumbers positions 0..n-1 in list order, e.g. [A, B, C] gives A=0, B=1, C=2.
     */
    public void updatePositions(ArrayList<Tile> list) {
        synchronized (lock) {
            int position = 0;
            for (Tile tile : list) {
                tile.position = position;
                position++;
            }
        }
    }

    /**
     * Inserts one row per bookmark with no duplicate check; a bookmark whose ContentValues come
     * back null is skipped.
     */
    public static void saveBookmarks(Uri tableUri, List<Bookmark> bookmarks) {
        Logger.log("saveData uri:%s", tableUri);
        ContentResolver resolver = KMApplication.getAppContext().getContentResolver();
        for (Bookmark recent : bookmarks) {
            ContentValues vals = BookmarkStore.toContentValues(recent);
            if (vals != null) {
                resolver.insert(tableUri, vals);
            }
        }
    }

    /**
     * Compares url against each favorite's label; returns false when the skin has no favorites.
     */
    public static boolean isBookmarked(String url) {
        boolean isBookmarked = false;
        for (ItemData b : getBookmarks()) {
            if (url.equals(b.label)) {
                isBookmarked = true;
                break;
            }
        }
        return isBookmarked;
    }

    /**
     * toPosition indexes the list after removal: moving 0 to 2 in [A, B, C, D] gives [B, C, A, D],
     * and positions are then renumbered.
     */
    public void moveTile(int fromPosition, int toPosition) {
        Tile removed;
        synchronized (lock) {
            removed = tiles.remove(fromPosition);
            tiles.add(toPosition, removed);
            Logger.log("move tile:%s", removed.toString());
        }
        // Called outside the block because updatePositions takes the same lock itself.
        updatePositions(tiles);
    }

    /**
     * Reloads the tiles from the database; a load still running is cancelled and the task fills a
     * new list, since it appends (the adapter keeps showing the old list until the callback).
     */
    public void loadTilesAsync(final TileCallback callback) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        synchronized (lock) {
            tiles = new ArrayList<>();
        }
        loadTask = new TileLoadTask(this, callback);
        loadTask.execute();
    }

    /**
     * Only the latest save is kept: an unfinished earlier one is cancelled before the new task
     * starts.
     */
    public void saveTilesAsync(final TileCallback callback) {
        if (saveTask != null) {
            if (saveTask.getStatus() != AsyncTask.Status.FINISHED) {
                saveTask.cancel(true);
                saveTask = null;
                Logger.log("saveTilesAsync cancel");
            }
        }
        saveTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The lock keeps a load or move from changing tiles while rows are written; the
                // URI is chosen when the task runs, not when it is created.
                synchronized (lock) {
                    Uri uri = ChildModeChecker.isChildMode(KMApplication.getAppContext()) ?
                            DataHistoryProvider.childRowsUri :
                            DataHistoryProvider.historyUri;
                    saveTilesToDb(tiles, uri);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread after the save; the callback may be null.
                if (callback != null) {
                    callback.onComplete();
                }
            }
        };
        saveTask.execute();
    }

    /**
     * Every ITEM_TYPE = 3 row is deleted first, so a tile whose update on databaseId matches no
     * row is inserted again.
     */
    public static void saveTilesToDb(ArrayList<Tile> tiles, Uri uri) {
        Logger.log("deleteAllTilesFromDb uri:%s", uri);
        // Removes every ITEM_TYPE = 3 row, while the load query also selects ITEM_TYPE = 2 rows,
        // which this delete leaves in place.
        KMApplication.getAppContext().getContentResolver().delete(uri,
                HistoryColumn.ITEM_TYPE.toString() + " = 3", null);

        Logger.log("saveTilesToDb count:%d uri:%s", tiles.size(), uri);
        ContentResolver resolver = KMApplication.getAppContext().getContentResolver();
        for (Tile tile : tiles) {
            ContentValues vals = HistoryRecords.toContentValues(tile);
            // New tiles are inserted and the id parsed from the returned URI is written back into
            // the Tile, so later saves update that row instead.
            if (tile.databaseId == -1) {
                Uri rsltUri = resolver.insert(uri, vals);
                tile.databaseId = ContentUris.parseId(rsltUri);
            } else {
                int updated = resolver.update(ContentUris.withAppendedId(uri, tile.databaseId), vals, null, null);
                if (updated == 0) {
                    Uri rsltUri = resolver.insert(uri, vals);
                    tile.databaseId = ContentUris.parseId(rsltUri);
                }
            }
        }
    }
}
