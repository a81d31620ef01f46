package ru.velralin.browser.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Schema helpers for SQLite databases.
 */
public final class DatabaseUtils {

    private DatabaseUtils() {
    }

    /**
     * Tells whether the table has a column of that name.
     */
    public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        boolean found = false;
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                // The comparison ignores case, as SQLite does for column names.
                if (column.equalsIgnoreCase(c.getString(nameIndex))) {
                    found = true;
                    break;
                }
            }
        } finally {
            c.close();
        }
        return found;
    }
}
