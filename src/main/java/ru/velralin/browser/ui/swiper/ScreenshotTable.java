/*
 * Describes the screens table of screenshot metadata and converts Screenshot objects to and from
 * its rows. toContentValues writes every column except id, which SQLite assigns on insert, and
 * fromCursor reads all eleven back. Both must stay in step with the columns array and the create
 * statement.
 */
package ru.velralin.browser.ui.swiper;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.common.android.db.DbEntity;
import ru.common.android.db.TableSchema;

public final class ScreenshotTable implements TableSchema {
    /**
     * Created lazily by getInstance on its first call.
     */
    private static ScreenshotTable instance;

    /**
     * getColumns returns this order, while the create statement lists tab_id before url.
     */
    private static final String[] columns = {
    "id",           // integer
    "url",          // text
    "tab_id",       // integer //id of tab
    "filename",     // text
    "orientation",  // integer
    "scroll_x",     // integer
    "scroll_y",     // integer
    "time",         // integer
    "adapter_pos",  // integer
    "is_error_view",// integer
    "content_height"// integer
    };

    /**
     * The placeholders take columns 0, 2, 1, 3 and onward, so the SQL column order is id, tab_id,
     * url, filename and then the rest. filename is UNIQUE, so two rows cannot share one stored
     * file name, although SQLite lets several rows keep it NULL.
     */
    private static final String createTableSql = String.format(
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY " +
            "AUTOINCREMENT, %s INTEGER, %s TEXT, %s TEXT UNIQUE, %s INTEGER, " +
            "%s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER)",
             "screens", columns[0], columns[2], columns[1], columns[3], columns[4],
             columns[5], columns[6], columns[7], columns[8], columns[9], columns[10]);

    public static ScreenshotTable getInstance() {
        if (instance == null) {
            instance = new ScreenshotTable();
        }
        return instance;
    }

    @Override
    public final String getCreateSql() {
        return createTableSql;
    }

    @Override
    public final String getTableName() {
        return "screens";
    }

    @Override
    public final String[] getColumns() {
        return columns;
    }

    @Override
    public final String getIdColumn() {
        return "id";
    }

    @Override
    public final ContentValues toContentValues(DbEntity entity) {
        Screenshot s = (Screenshot) entity;

        ContentValues values = new ContentValues();
        // Field-to-column mapping: key goes to url, lastUsedAt to time and position to
        // adapter_pos.
        values.put("tab_id", s.tabId);
        values.put("url", s.key);
        values.put("filename", s.fileName);
        values.put("orientation", s.orientation);
        values.put("scroll_x", s.scrollX);
        values.put("scroll_y", s.scrollY);
        values.put("time", s.lastUsedAt);
        values.put("adapter_pos", s.position);
        // The boolean is stored in an integer column, and fromCursor reads it back as true only
        // for the value 1.
        values.put("is_error_view", s.errorViewShown);
        values.put("content_height", s.contentHeight);

        return values;
    }

    @Override
    public final DbEntity fromCursor(Cursor cursor) {
        Screenshot s = new Screenshot();

        // Each column index is looked up by name, so the order of columns in the cursor does not
        // matter, and the long row id is narrowed to int.
        s.index = cursor.getInt(cursor.getColumnIndex(getIdColumn()));
        s.tabId = cursor.getLong(cursor.getColumnIndex("tab_id"));
        s.key = cursor.getString(cursor.getColumnIndex("url"));
        s.fileName = cursor.getString(cursor.getColumnIndex("filename"));
        s.orientation = cursor.getInt(cursor.getColumnIndex("orientation"));
        s.scrollX = cursor.getInt(cursor.getColumnIndex("scroll_x"));
        s.scrollY = cursor.getInt(cursor.getColumnIndex("scroll_y"));
        s.lastUsedAt = cursor.getLong(cursor.getColumnIndex("time"));
        s.position = cursor.getInt(cursor.getColumnIndex("adapter_pos"));
        // errorViewShown is stored as an integer, and only the value 1 reads back as true.
        s.errorViewShown = cursor.getInt(cursor.getColumnIndex("is_error_view")) == 1;
        s.contentHeight = cursor.getInt(cursor.getColumnIndex("content_height"));

        return s;
    }

    @Override
    public final List<? extends DbEntity> listFromCursor(Cursor cursor) {
        ArrayList<DbEntity> result = new ArrayList<DbEntity>();
        // An empty cursor gives an empty list, and the cursor is left open for the caller.
        if (cursor.moveToFirst()) {
            do {
                result.add(fromCursor(cursor));
            } while (cursor.moveToNext());
        }

        return result;
    }
}
