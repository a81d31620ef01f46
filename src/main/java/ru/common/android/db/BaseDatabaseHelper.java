/*
 * A SQLiteOpenHelper at a fixed version that runs each table's create statement when the database
 * is first created, and inserts any DbEntity through the schema the entity reports.
 */
package ru.common.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Opens a database whose tables are given by getTables(); onCreate creates each of them.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;

    public BaseDatabaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    public abstract List<TableSchema> getTables();

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (TableSchema table : getTables()) {
            db.execSQL(table.getCreateSql());
        }
    }

    /**
     * Inserts the entity into its own table and returns the new row id, or -1 on failure.
     */
    public long insert(DbEntity entity) {
        TableSchema table = entity.getTable();
        SQLiteDatabase db = getWritableDatabase();
        // The entity's schema supplies both the table name and the column values.
        long id = db.insert(table.getTableName(), null, table.toContentValues(entity));
        // The database is closed after every insert, so each call opens it again through
        // getWritableDatabase.
        db.close();
        return id;
    }
}
