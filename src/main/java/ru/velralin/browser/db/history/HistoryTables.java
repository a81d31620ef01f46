/*
 * Creates and migrates the History and HistoryChild tables, with the boolean choosing which one.
 * createTable runs the schema SQL and then adds a unique index on url, item type and tile type.
 * upgradeTable applies version steps independently: from version 1 it adds a title-modified column
 * and rewrites several default entries, for any target of 4 or later it adds and backfills the
 * readable URL column if that column is missing, and for target 5 it removes duplicates before
 * adding the unique index.
 */
package ru.velralin.browser.db.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarevel.lib.cache.LocaleStrings;

import com.quarevel.lib.util.Logger;
import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.HistorySchema;
import ru.velralin.browser.util.ChildModeChecker;
import ru.velralin.browser.util.DatabaseUtils;
import ru.velralin.sibnet_browser.R;

public final class HistoryTables {

    public static void createTable(final SQLiteDatabase database, boolean isChild) {
        // Must match DataHistoryProvider's table names.
        final String tableName = isChild ? "HistoryChild" : "History";
        final String tableCreateStatement = HistorySchema.createHistoryTableSql(isChild);
        Logger.debug("Creating: " + tableName);
        Logger.debug("Statement: " + tableCreateStatement);

        database.execSQL(tableCreateStatement);

        Logger.debug("Successfully created table: " + tableName);

        // New databases get the unique index here, which is what makes the provider's
        // CONFLICT_IGNORE inserts skip duplicates.
        createUniqueIndex(database, isChild);
    }

    private static void createUniqueIndex(SQLiteDatabase database, boolean isChild) {
        // Index names are database-wide in SQLite, so each table needs its own name.
        String sql = String.format("CREATE UNIQUE INDEX %s ON %s(%s, %s, %s);",
                isChild ? "unique_bookmark_child" : "unique_bookmark",
                isChild ? "HistoryChild" : "History",
                HistoryColumn.URL,
                HistoryColumn.ITEM_TYPE,
                HistoryColumn.TILE_TYPE
        );
        Logger.debug("CREATE UNIQUE INDEX SQL SQL:%s", sql);
        database.execSQL(sql);
    }

    /**
     * Each step below checks its own condition rather than chaining, e.g. an upgrade from 1 to 5
     * runs all three steps.
     */
    public static void upgradeTable(final SQLiteDatabase database, final int oldVersion, final int newVersion, boolean isChild) {
        int version = oldVersion;
        String tableName = isChild ? "HistoryChild" : "History";
        // Only a database at exactly version 1 gets this step.
        if (version == 1 && newVersion >= 2) {
            final String upgradeHistorySql =
                    "ALTER TABLE " + tableName + " ADD COLUMN " + HistoryColumn.TITLE_MODIFIED.toCreateSql() + " DEFAULT 0";
            database.execSQL(upgradeHistorySql);

            {
                // Replaces a known entry's URL and sets TITLE_MODIFIED to 1 so the entry is marked
                // as changed.
                final String sql1 = "UPDATE " + tableName + " SET " + HistoryColumn.URL.toString() + " = 'https://play.google.com/store/apps/details?id=ru.velralin.myhome', " + HistoryColumn.TITLE_MODIFIED.toString() + " = 1"
                        + " WHERE " + HistoryColumn.URL.toString() + " = 'http://ad.apps.fm/1_etWhegWhrGb0EEc7HfoqCcgK6gRL0HcUKyn_P6o1UnQ1-LYaKSs1jDBFi4Xb6lFHLnnXYlug7FPsSaQENFhrtiHnW7-QGjcZllDJTx9KY'";
                database.execSQL(sql1);
            }

            {
                final String sql1 = "UPDATE " + tableName + " SET " + HistoryColumn.URL.toString() + " = 'https://play.google.com/store/apps/details?id=ru.velralin.health', " + HistoryColumn.TITLE_MODIFIED.toString() + " = 1"
                        + " WHERE " + HistoryColumn.URL.toString() + " = 'http://ad.apps.fm/LEeum5gpNAAacPWuUmU-c6CcgK6gRL0HcUKyn_P6o1XykgpElG_KN4oqttvNZ04bQOIRdIYX9PXRLT6B5g7bBMDeIydqkFQIXcxWd--yxgw'";
                database.execSQL(sql1);
            }

            // Titles come from the localized resources and are placed directly between single
            // quotes in the SQL.
            LocaleStrings locales = LocaleStrings.getInstance();
            {
                final String sql1 = "UPDATE " + tableName + " SET " + HistoryColumn.TITLE.toString() + " = '" + locales.getString(R.string.default_favorite_sputnik) + "', " + HistoryColumn.TITLE_MODIFIED.toString() + " = 1"
                        + " WHERE " + HistoryColumn.URL.toString() + " = 'http://www.velralin.ru/?mode=1'";
                database.execSQL(sql1);
            }

            {final String sql1 = "UPDATE " + tableName + " SET " + HistoryColumn.TITLE.toString() + " = '" + locales.getString(R.string.default_favorite_tv) + "', " + HistoryColumn.TITLE_MODIFIED.toString() + " = 1"
                    + " WHERE " + HistoryColumn.URL.toString() + " = 'http://tv.velralin.ru/?mode=1'";
            database.execSQL(sql1);
            }

            {final String sql1 = "UPDATE " + tableName + " SET " + HistoryColumn.TITLE.toString() + " = '" + locales.getString(R.string.default_favorite_gosuslugi) + "', " + HistoryColumn.TITLE_MODIFIED.toString() + " = 1"
                    + " WHERE " + HistoryColumn.URL.toString() + " = 'https://play.google.com/store/apps/details?id=ru.rostel'";
            database.execSQL(sql1);
            }

        }

        // Runs for any target of 4 or later while URL_READABLE is still missing.
        if (newVersion >= 4
                && !DatabaseUtils.hasColumn(database, tableName, HistoryColumn.URL_READABLE.toString())) {

            final String sql1 = "ALTER TABLE " + tableName + " ADD COLUMN " + HistoryColumn.URL_READABLE.toCreateSql();
            database.execSQL(sql1);

            String urlColName = HistoryColumn.URL.toString();
            final String readableColName = HistoryColumn.URL_READABLE.toString();
            // Reads every row's URL to compute the readable form for the column just added.
            final Cursor cursor = database.query(tableName, new String[]{urlColName}, null, null, null, null, null, null);
            final ContentValues cv = new ContentValues();
            final int urlColIndex = cursor.getColumnIndex(HistoryColumn.URL.toString());
            String path;
            // All backfill updates share one transaction, so they are kept together only if the
            // loop finishes and marks it successful.
            database.beginTransaction();
            try {
                while (cursor.moveToNext()) {
                    path = cursor.getString(urlColIndex);
                    String readableUrl = ChildModeChecker.toReadableUrl(path);
                    String[] pathArg = new String[]{path};
                    cv.put(readableColName, readableUrl);
                    // The update matches by URL, so rows sharing a URL all receive the same
                    // readable value.
                    database.update(tableName, cv, urlColName + " = ?", pathArg);
                    cv.clear();
                }
                database.setTransactionSuccessful();
            } finally {
                // The cursor is closed and the transaction ended even when an update throws.
                cursor.close();
                database.endTransaction();
            }
        }

        if (newVersion == 5) {
            // Keeps the lowest _id per url, item type and tile type and deletes the rest, e.g. ids
            // 3, 8, 12 for one such key keep 3; this must precede index creation or it fails on duplicates.
            String sql = String.format("delete from %1$s where %2$s not in (select min(%2$s) from %1$s group by %3$s, %4$s, %5$s);",
                    tableName,
                    HistoryColumn._ID,
                    HistoryColumn.URL,
                    HistoryColumn.ITEM_TYPE,
                    HistoryColumn.TILE_TYPE
            );
            Logger.debug("DELETE DUPLICATE SQL:%s", sql);
            database.execSQL(sql);
            // The index is created only after the duplicates are gone.
            createUniqueIndex(database, isChild);
        }
    }
}
