/*
 * Opens the app's SQLite database through a base helper and reports two table schemas through
 * getTables. On creation it also creates and seeds the bookmark folder table; on upgrade it drops
 * two tables and rebuilds. The query and delete helpers turn a column-to-value map into an
 * AND-joined equality clause with bound values, and leave row mapping to the table schema they are
 * given.
 */
package ru.velralin.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.common.android.db.BaseDatabaseHelper;
import ru.common.android.db.DbEntity;
import ru.common.android.db.StringUtils;
import ru.common.android.db.TableSchema;
import com.quarevel.lib.util.Logger;
import ru.velralin.browser.tabs.SkipDomainTable;
import ru.velralin.browser.ui.folders.FolderRepository;
import ru.velralin.browser.ui.swiper.ScreenshotTable;

public final class DatabaseHelper extends BaseDatabaseHelper {
    
    public DatabaseHelper(Context context) {
        // The database name is fixed here and passed to the base helper.
        super(context, "sputnik_db");
    }

    @Override
    public final List<TableSchema> getTables() {
        List<TableSchema> tables = new ArrayList<TableSchema>();
        tables.add(SkipDomainTable.getInstance());
        tables.add(ScreenshotTable.getInstance());
        return tables;
    }

    @Override public void onCreate(SQLiteDatabase database) {
        // The base creation runs before the folder table is created and seeded.
        super.onCreate(database);
        
        database.execSQL(FolderRepository.getInstance().getCreateSql());
        FolderRepository.getInstance();
        // заполнить дефолтными данными
        ContentValues cv = FolderRepository.buildFolderValues(1, "_ROOT", 1, 4, 0);
        // Inserts the root folder row with id 1. The row ids that insert returns are only logged.
        long rootId = database.insert("folders_bookmarks", null, cv);

        cv = FolderRepository.buildFolderValues(2, "_FAVORITE", 2, 3, 1);
        long favoriteId = database.insert("folders_bookmarks", null, cv);

        Logger.log("insert root:%d favorite:%d", rootId, favoriteId);
        
        // A row with id 100 is inserted and deleted again straight away, so only the two seed rows
        // remain afterwards.
        cv = FolderRepository.buildFolderValues(100, "_100", 0, 0, 0);
        database.insert("folders_bookmarks", null, cv);
        database.delete("folders_bookmarks", "id=?", new String[]{"100"});
        
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops skip_domains and folders_bookmarks and reruns onCreate,
        // whatever the two version numbers are, so data in those tables is lost.
        Logger.log("onUpgrade db:%s oldVersion:%d newVersion:%d", db, oldVersion, newVersion);
        SkipDomainTable.getInstance();
        db.execSQL("DROP TABLE IF EXISTS skip_domains");
        FolderRepository.getInstance();
        db.execSQL("DROP TABLE IF EXISTS folders_bookmarks");
        onCreate(db);
    }

    /**
     * Builds one "column = ?" condition per entry. The values are taken through values(), which
     * relies on entrySet and values of the same unmodified map iterating in the same order. For
     * example, {url: a, type: 1} gives "url = ? AND type = ?" with params [a, 1].
     */
    public final List<? extends DbEntity> queryList(TableSchema tableSchema, Map<String, String> columnValues) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = tableSchema.getColumns();
        List<String> conditions = new ArrayList<String>();

        for (Map.Entry<String, String> columnValue : columnValues.entrySet()) {
            conditions.add(columnValue.getKey() + " = ?");
        }

        String[] cond = conditions.toArray(new String[columnValues.size()]);
        String condition = StringUtils.join(cond, " AND ");
        String[] params = columnValues.values().toArray(new String[columnValues.size()]);
        // Only the values are bound as parameters. The keys are written into the clause text, so
        // they must be real column names.
        Cursor c = db.query(tableSchema.getTableName(), columns, condition, params, null, null, null, null);
        List<? extends DbEntity> res = tableSchema.listFromCursor(c);
        // The cursor and the database are both closed before returning, so the list that the
        // schema builds must not depend on the cursor.
        c.close();
        db.close();
        return res;
    }


    /**
     * Uses the same clause building as queryList, but on the writable database. Returns the row
     * count reported by delete.
     */
    public int deleteRows(TableSchema table, Map<String, String> columnValues) {
        SQLiteDatabase db = this.getWritableDatabase();

        List<String> conditions = new ArrayList<String>();

        for (Map.Entry<String, String> columnValue : columnValues.entrySet()) {
            conditions.add(columnValue.getKey() + " = ?");
        }

        String[] cond = conditions.toArray(new String[columnValues.size()]);
        String condition = StringUtils.join(cond, " AND ");
        String[] params = columnValues.values().toArray(new String[columnValues.size()]);

        int result = db.delete(table.getTableName(), condition, params);
        Logger.log("Deleted result:[%d] entities deleted", result);
        db.close();
        return result;
    }

    /**
     * Maps only the first matching row. Returns null if the cursor is null or has no rows.
     */
    public DbEntity queryOne(TableSchema tableSchema, Map<String, String> columnValues) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = tableSchema.getColumns();

        List<String> conditions = new ArrayList<String>();

        for (Map.Entry<String, String> columnValue : columnValues.entrySet()) {
            conditions.add(columnValue.getKey() + " = ?");
        }

        String[] cond = conditions.toArray(new String[columnValues.size()]);
        String condition = StringUtils.join(cond, " AND ");
        String[] params = columnValues.values().toArray(new String[columnValues.size()]);


        Cursor c = db.query(tableSchema.getTableName(), columns, condition, params, null, null, null, null);

        DbEntity result = null;
        if (c != null) {
            if (c.moveToFirst()) {
                result = tableSchema.fromCursor(c);
            }
            c.close();
        }

        return result;
    }
}
