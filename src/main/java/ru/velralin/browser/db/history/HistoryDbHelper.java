/*
 * Opens the "history_db_name" SQLite database and creates both the History and HistoryChild tables
 * on first use. Each version upgrade runs the same HistoryTables migration for both tables.
 */
package ru.velralin.browser.db.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarevel.lib.util.Logger;

public final class HistoryDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade run; one migration step in HistoryTables runs only when the
     * target is exactly 5.
     */
    public static final int DATABASE_VERSION = 5;

    public HistoryDbHelper(final Context context) {
        super(context, "history_db_name", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase database) {
        HistoryTables.createTable(database, false);
        HistoryTables.createTable(database, true);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        Logger.info("Upgrading database from version " + oldVersion + " to " + newVersion);
        HistoryTables.upgradeTable(database, oldVersion, newVersion, false);
        HistoryTables.upgradeTable(database, oldVersion, newVersion, true);
    }
}
