/*
 * Reads bookmark tiles from the history content provider on a background thread and appends them
 * to the owning TileManager's tile list. doInBackground builds the projection, selection and sort
 * order, then queries and turns each row into a Tile while holding the manager's lock.
 * onPostExecute then logs the count and calls the optional callback. The task never clears the
 * list itself, so TileManager.loadTilesAsync puts in an empty list before starting it.
 */
package ru.velralin.browser.ui.mainpage;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.quarevel.lib.util.Logger;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.HistorySchema;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.db.history.HistoryRecords;
import ru.velralin.browser.util.ChildModeChecker;

final class TileLoadTask extends AsyncTask<Void, Void, Void> {
    final TileManager manager;
    final TileCallback callback;

    TileLoadTask(TileManager manager, TileCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Child mode reads a separate URI; saveTilesAsync makes the same choice, so loads and
        // saves reach the same rows.
        Uri uri = ChildModeChecker.isChildMode(KMApplication.getAppContext()) ?
                DataHistoryProvider.childRowsUri :
                DataHistoryProvider.historyUri;
        Logger.log("loadTilesFromDb");
        String[] projection = {HistoryColumn._ID.toString(), HistoryColumn.URL.toString(),
                HistoryColumn.TITLE.toString(), HistoryColumn.FAVICON.toString(),
                HistoryColumn.TILE_ID.toString(), HistoryColumn.TILE_TYPE.toString(),
                HistoryColumn.BG_COLOR.toString(), HistoryColumn.ORDER_NUMBER.toString(),
                HistoryColumn.SYSTEM_ID.toString()};
        // Each part is wrapped in parentheses below so the OR cannot bind with the AND: written
        // bare, ITEM_TYPE = 2 OR ITEM_TYPE = 3 AND TILE_TYPE = x would match every type-2 row of
        // any tile type.
        String itemTypeSelection = HistoryColumn.ITEM_TYPE.toString() + " = 2 OR "
                + HistoryColumn.ITEM_TYPE.toString() + " = 3";
        String tileTypeSelection = HistoryColumn.TILE_TYPE.toString() + " = " + HistorySchema.bookmarkOrdinal;
        StringBuilder selection = new StringBuilder(256);
        selection.append("(").append(itemTypeSelection).append(") AND (").append(tileTypeSelection).append(")");
        // Ascending ORDER_NUMBER makes the list order match the stored positions, e.g. rows
        // numbered 2, 0, 1 load as 0, 1, 2.
        String sortOrder = HistoryColumn.ORDER_NUMBER.toString() + " ASC";
        // Held across the query and all appends so a save or move on another thread never sees a
        // half-filled list.
        synchronized (manager.lock) {
            Cursor cursor = null;
            try {
                cursor = KMApplication.getAppContext().getContentResolver()
                        .query(uri, projection, selection.toString(), null, sortOrder);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Tile tile = new Tile();
                        tile.databaseId = cursor.getLong(cursor.getColumnIndex(HistoryColumn._ID.toString()));
                        tile.position = HistoryRecords.readInt(cursor, HistoryColumn.ORDER_NUMBER);
                        tile.bgColor = HistoryRecords.readInt(cursor, HistoryColumn.BG_COLOR);
                        tile.title = HistoryRecords.readString(cursor, HistoryColumn.TITLE);
                        tile.url = HistoryRecords.readString(cursor, HistoryColumn.URL);
                        // TILE_TYPE holds a TileType ordinal; a stored value outside values()
                        // throws ArrayIndexOutOfBoundsException.
                        tile.type = TileType.values()[HistoryRecords.readInt(cursor, HistoryColumn.TILE_TYPE)];
                        tile.tileId = HistoryRecords.readInt(cursor, HistoryColumn.TILE_ID);
                        // Appends to whatever list manager.tiles refers to at this moment.
                        manager.tiles.add(tile);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        Logger.log("loadTilesFromDb Finished size:%d", manager.tiles.size());
        if (callback != null) {
            callback.onComplete();
        }
    }
}
