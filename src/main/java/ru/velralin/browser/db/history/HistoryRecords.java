/*
 * Turns a main-page tile into ContentValues for a history row, and reads one int or string column
 * from a cursor by its column name. Bookmark tiles get item type 2 and only the shared fields.
 * Other tiles get item type 3, zeroed visit and title-modified counters, one timestamp for both
 * date and creation, and a PNG favicon blob. Both kinds then get the tile id, the tile type
 * ordinal, the background colour, the order number and a system id of -1.
 */
package ru.velralin.browser.db.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.ui.mainpage.Tile;
import ru.velralin.browser.ui.mainpage.TileType;

public final class HistoryRecords {

    public static ContentValues toContentValues(Tile item) {
        ContentValues values = new ContentValues();
        // Null titles and URLs are stored as empty strings, so these two columns never receive
        // null.
        values.put(HistoryColumn.TITLE.toString(), nullToEmpty(item.title));
        values.put(HistoryColumn.URL.toString(), nullToEmpty(item.url));
        if (item.type == TileType.BOOKMARK) {
            values.put(HistoryColumn.ITEM_TYPE.toString(), 2);
        } else {
            values.put(HistoryColumn.ITEM_TYPE.toString(), 3);
            values.put(HistoryColumn.VISITS.toString(), 0);
            values.put(HistoryColumn.TITLE_MODIFIED.toString(), 0);
            // A single clock read feeds both DATE and CREATED, so a new row has equal values in
            // the two columns.
            long longValue = System.currentTimeMillis();
            values.put(HistoryColumn.DATE.toString(), longValue);
            values.put(HistoryColumn.CREATED.toString(), longValue);

            byte[] byteArray = null;
            Bitmap image = item.icon;

            if (image != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect on the output.
                image.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byteArray = baos.toByteArray();
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A tile without an icon stores an empty array rather than null, so non-bookmark
                // rows always get a FAVICON value.
                byteArray = new byte[] {};
            }
            values.put(HistoryColumn.FAVICON.toString(), byteArray);
        }
        values.put(HistoryColumn.TILE_ID.toString(), item.tileId);
        // The enum ordinal is stored, so reordering the TileType constants changes what existing
        // rows mean.
        values.put(HistoryColumn.TILE_TYPE.toString(), item.type.ordinal());
        values.put(HistoryColumn.BG_COLOR.toString(), item.bgColor);
        values.put(HistoryColumn.ORDER_NUMBER.toString(), item.position);
        values.put(HistoryColumn.SYSTEM_ID.toString(), -1L);

        return values;
    }

    public static int readInt(Cursor cursor, HistoryColumn column) {
        // The cursor must be on a row and must contain the column.
        return cursor.getInt(cursor.getColumnIndex(column.toString()));
    }

    public static String readString(Cursor cursor, HistoryColumn column) {
        return cursor.getString(cursor.getColumnIndex(column.toString()));
    }

    private static String nullToEmpty(String param) {
        return param != null ? param : "";
    }

}
