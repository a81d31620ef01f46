/*
 * Holds a page's title, URL, visit count and favicon bytes, read from a history cursor row or
 * given directly. It turns them back into the ContentValues of a favorite row, or into a decoded
 * favicon bitmap.
 */
package ru.velralin.browser.ui.mainpage;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.HistorySchema;
import ru.velralin.browser.util.ChildModeChecker;

/**
 * One history or favorite row of the history provider, as shown on the start pages.
 */
public final class PageItem {
    public String title;
    public String url;
    public int visits;
    private byte[] favicon;

    /**
     * The cursor must already be positioned on a row that holds the title, URL, visits and favicon
     * columns.
     */
    public PageItem(Cursor cursor) {
        title = cursor.getString(cursor.getColumnIndex(HistoryColumn.TITLE.toString()));
        url = cursor.getString(cursor.getColumnIndex(HistoryColumn.URL.toString()));
        visits = cursor.getInt(cursor.getColumnIndex(HistoryColumn.VISITS.toString()));
        favicon = cursor.getBlob(cursor.getColumnIndex(HistoryColumn.FAVICON.toString()));
    }

    /**
     * Visits stays 0 with this constructor, and that is the value toContentValues writes.
     */
    public PageItem(String title, String url, byte[] favicon) {
        this.title = title;
        this.url = url;
        this.favicon = favicon;
    }

    /**
     * A favorite row (item type 2), with the other NOT NULL columns filled as imported rows are.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // A single timestamp is used, so DATE and CREATED are equal on the new row.
        long now = System.currentTimeMillis();
        values.put(HistoryColumn.TITLE.toString(), title);
        values.put(HistoryColumn.URL.toString(), url);
        values.put(HistoryColumn.VISITS.toString(), visits);
        values.put(HistoryColumn.DATE.toString(), now);
        values.put(HistoryColumn.CREATED.toString(), now);
        values.put(HistoryColumn.ITEM_TYPE.toString(), 2);
        values.put(HistoryColumn.FAVICON.toString(), favicon);
        values.put(HistoryColumn.SYSTEM_ID.toString(), -1L);
        values.put(HistoryColumn.ORDER_NUMBER.toString(), -1L);
        values.put(HistoryColumn.TILE_TYPE.toString(), HistorySchema.bookmarkOrdinal);
        values.put(HistoryColumn.BG_COLOR.toString(), 0);
        values.put(HistoryColumn.TILE_ID.toString(), 0);
        values.put(HistoryColumn.TITLE_MODIFIED.toString(), 0);
        // Derived from the URL itself; a null URL is stored as "".
        values.put(HistoryColumn.URL_READABLE.toString(), ChildModeChecker.toReadableUrl(url));
        return values;
    }

    public Bitmap getFavicon() {
        // A null or empty blob returns null without decoding; decodeByteArray also returns null
        // for bytes it cannot decode.
        if (favicon == null || favicon.length == 0)
            return null;
        return BitmapFactory.decodeByteArray(favicon, 0, favicon.length);
    }
}
