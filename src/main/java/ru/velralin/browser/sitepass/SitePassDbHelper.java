/*
 * Creates and opens the sitepass database holding the Storage and StorageChild tables. On creation
 * both tables are built; on a version change both are dropped and rebuilt, so stored rows are
 * discarded.
 */
package ru.velralin.browser.sitepass;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarevel.lib.util.Logger;

public final class SitePassDbHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private final Context context;

    public SitePassDbHelper(Context context) {
        // Database name and schema version; raising VERSION triggers onUpgrade on existing
        // installs.
        super(context, "sp_bd_name", null, VERSION);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        StorageTable.create(sqLiteDatabase);
        StorageChildTable.create(sqLiteDatabase);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("Upgrading database from version " + oldVersion + " to "
                + newVersion);

        db.execSQL("DROP TABLE IF EXISTS Storage");
        StorageTable.create(db);

        db.execSQL("DROP TABLE IF EXISTS StorageChild");
        StorageChildTable.create(db);
    }
}
