/*
 * Called by SitePassDbHelper to create the table, running the schema SQL built with the flag
 * false.
 */
package ru.velralin.browser.sitepass;

import android.database.sqlite.SQLiteDatabase;

import ru.velralin.browser.db.StorageSchema;

public final class StorageTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL(StorageSchema.createStorageTableSql(false));
    }
}
