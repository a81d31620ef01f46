/*
 * Turns the current row of another browser's bookmark cursor into ContentValues ready for the
 * History table. Missing source columns get defaults, and the fixed tile fields are filled in. The
 * url, date, visits and values fields are package-visible so ImportTask can merge duplicates and
 * adjust visit counts.
 */
package ru.velralin.browser.db.history;

import android.content.ContentValues;
import android.database.Cursor;

import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.HistorySchema;
import ru.velralin.browser.util.ChildModeChecker;

public final class HistoryRecord {

    /**
     * Stays null when the cursor is null or empty or has no _id or url column.
     */
    ContentValues values;
    long date;
    String url;
    int visits;
    private long created;
    private String title;
    private byte[] favicon;
    private int itemType;

    public HistoryRecord(final Cursor cursor) {
        // The row is read at the cursor's current position, so callers must move the cursor first,
        // as ImportTask does with moveToNext.
        final boolean unusableCursor = cursor == null || cursor.getCount() == 0;
        if (unusableCursor) {
            return;
        }
        // getColumnIndex returns -1 for a column the provider does not have, which selects the
        // defaults below.
        final int idIndex = cursor.getColumnIndex("_id");
        final int createdIndex = cursor.getColumnIndex("created");
        final int isBookmarkIndex = cursor.getColumnIndex("bookmark");
        final int dateIndex = cursor.getColumnIndex("date");
        final int titleIndex = cursor.getColumnIndex("title");
        final int urlIndex = cursor.getColumnIndex("url");
        final int visitsIndex = cursor.getColumnIndex("visits");
        final int faviconIndex = cursor.getColumnIndex("favicon");
        if (idIndex == -1 || urlIndex == -1) {
            return;
        }
        values = new ContentValues();
        // The source provider's _id goes into SYSTEM_ID, leaving this table to assign its own _id
        // on insert.
        values.put(HistoryColumn.SYSTEM_ID.toString(), cursor.getLong(idIndex));

        if (createdIndex != -1) {
            created = cursor.getLong(createdIndex);
            this.values.put(HistoryColumn.CREATED.toString(), created);
        } else {

            this.values.put(HistoryColumn.CREATED.toString(), System.currentTimeMillis());
        }
        // The source "bookmark" column becomes the item type; otherwise an ITEM_TYPE column is
        // used, and otherwise 0.
        if (isBookmarkIndex != -1) {
            itemType = cursor.getInt(isBookmarkIndex);
            this.values.put(HistoryColumn.ITEM_TYPE.toString(), itemType);
        } else {
            int itemTypeIndex = cursor.getColumnIndex(HistoryColumn.ITEM_TYPE.toString());
            if (itemTypeIndex != -1) {
                this.values.put(HistoryColumn.ITEM_TYPE.toString(), cursor.getInt(itemTypeIndex));
            } else {
                this.values.put(HistoryColumn.ITEM_TYPE.toString(), 0);
            }
        }
        if (dateIndex != -1) {
            date = cursor.getLong(dateIndex);
            this.values.put(HistoryColumn.DATE.toString(), date);
        } else {
            // Without a date column the stored date is the current time, but the date field stays
            // 0, so ImportTask's newer-record check compares 0.
            this.values.put(HistoryColumn.DATE.toString(), System.currentTimeMillis());
        }
        url = cursor.getString(urlIndex);
        this.values.put(HistoryColumn.URL.toString(), url);
        if (titleIndex != -1) {
            title = cursor.getString(titleIndex);
            this.values.put(HistoryColumn.TITLE.toString(), title);
        } else {
            // Without a title the URL doubles as the title.
            this.values.put(HistoryColumn.TITLE.toString(), url);
        }
        if (visitsIndex != -1) {
            visits = cursor.getInt(visitsIndex);
            this.values.put(HistoryColumn.VISITS.toString(), visits);
        } else {
            // A missing visits column stores 1 in values, while the visits field stays 0 for
            // ImportTask's increments.
            this.values.put(HistoryColumn.VISITS.toString(), 1);
        }
        if (faviconIndex != -1) {
            favicon = cursor.getBlob(faviconIndex);
            this.values.put(HistoryColumn.FAVICON.toString(), favicon);
        }
        // Imported rows all get these tile settings, and the tile type is part of the unique key
        // together with url and item type.
        this.values.put(HistoryColumn.ORDER_NUMBER.toString(), -1L);
        this.values.put(HistoryColumn.TILE_TYPE.toString(), HistorySchema.bookmarkOrdinal);
        this.values.put(HistoryColumn.BG_COLOR.toString(), 0);
        this.values.put(HistoryColumn.TILE_ID.toString(), 0);
        this.values.put(HistoryColumn.TITLE_MODIFIED.toString(), 0);
        this.values.put(HistoryColumn.URL_READABLE.toString(), ChildModeChecker.toReadableUrl(url));
    }
}
