/*
 * Stores bookmark folders as a nested set: each folder's start/end range encloses the ranges of
 * all its descendants, and depth records the nesting level. Queries for a subtree select rows
 * whose bounds lie inside the parent's, and deletes close the gap by shifting later bounds down by
 * the removed width. The class doubles as the table schema, mapping Folder objects to
 * ContentValues and back. It is a lazily created singleton with no state of its own, so every call
 * works directly on the database it is given.
 */
package ru.velralin.browser.ui.folders;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import ru.common.android.db.DbEntity;
import ru.common.android.db.TableSchema;
import ru.velralin.browser.db.DatabaseHelper;

/**
 * The "folders_bookmarks" table: bookmark folders as a nested set (start/end bounds and a depth per
 * row). Folder ids double as the history item type of the bookmarks filed in them.
 */
public final class FolderRepository implements TableSchema {

    private static final String TABLE = "folders_bookmarks";
    private static final String[] COLUMNS = {"id", "name", "start_key", "end_key", "depth"};

    /**
     * Bind args {step, bound}: moves every start bound greater than bound by step.
     */
    public static final String SHIFT_START_SQL = "UPDATE folders_bookmarks SET start_key = start_key + ? WHERE start_key > ?";
    /**
     * Bind args {step, bound}: moves every end bound greater than bound by step.
     */
    public static final String SHIFT_END_SQL = "UPDATE folders_bookmarks SET end_key = end_key + ? WHERE end_key > ?";

    private static FolderRepository instance;

    /**
     * The method is synchronized, so threads calling it at the same moment still share one
     * instance.
     */
    public static synchronized FolderRepository getInstance() {
        if (instance == null) {
            instance = new FolderRepository();
        }
        return instance;
    }

    private FolderRepository() {
    }

    /**
     * Unlike toContentValues, this puts the id explicitly, so a row inserted from these values
     * gets exactly that id.
     */
    public static ContentValues buildFolderValues(int id, String name, int start, int end, int depth) {
        ContentValues values = new ContentValues();
        values.put(COLUMNS[0], id);
        values.put(COLUMNS[1], name);
        values.put(COLUMNS[2], start);
        values.put(COLUMNS[3], end);
        values.put(COLUMNS[4], depth);
        return values;
    }

    @Override
    public String getCreateSql() {
        return "CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, "
                + "start_key INTEGER NOT NULL, end_key INTEGER NOT NULL, depth INTEGER NOT NULL)";
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public String[] getColumns() {
        return COLUMNS;
    }

    @Override
    public String getIdColumn() {
        return COLUMNS[0];
    }

    /**
     * Values of a folder without its id, so an insert lets AUTOINCREMENT pick it.
     */
    @Override
    public ContentValues toContentValues(DbEntity entity) {
        Folder folder = (Folder) entity;
        ContentValues values = new ContentValues();
        values.put(COLUMNS[1], folder.name);
        values.put(COLUMNS[2], folder.start);
        values.put(COLUMNS[3], folder.end);
        values.put(COLUMNS[4], folder.depth);
        return values;
    }

    @Override
    public Folder fromCursor(Cursor c) {
        Folder folder = new Folder();
        folder.id = c.getLong(c.getColumnIndex(COLUMNS[0]));
        folder.name = c.getString(c.getColumnIndex(COLUMNS[1]));
        folder.start = c.getInt(c.getColumnIndex(COLUMNS[2]));
        folder.end = c.getInt(c.getColumnIndex(COLUMNS[3]));
        folder.depth = c.getInt(c.getColumnIndex(COLUMNS[4]));
        return folder;
    }

    @Override
    public List<Folder> listFromCursor(Cursor c) {
        List<Folder> folders = new ArrayList<Folder>();
        while (c.moveToNext()) {
            folders.add(fromCursor(c));
        }
        return folders;
    }

    /**
     * Returns the folder with this id followed by all its descendants, ordered by start bound
     * (so the first item is the folder itself); empty when no such folder exists.
     */
    public List<Folder> loadFolders(DatabaseHelper dbHelper, int folderId) {
        List<Folder> result = new ArrayList<Folder>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Folder parent = queryFolder(db, folderId);
        if (parent != null) {
            // Descendants are exactly the rows whose bounds lie inside the parent's, the parent
            // included. Ordering by start_key gives parent-before-child order.
            Cursor c = db.query(TABLE, COLUMNS, "start_key >= ? AND end_key <= ?",
                    new String[]{String.valueOf(parent.start), String.valueOf(parent.end)}, null, null, "start_key");
            result = listFromCursor(c);
            c.close();
        }
        return result;
    }

    /**
     * Loads one folder by id, or null when there is none.
     */
    public Folder loadFolder(DatabaseHelper dbHelper, int folderId) {
        return queryFolder(dbHelper.getReadableDatabase(), folderId);
    }

    private Folder queryFolder(SQLiteDatabase db, int folderId) {
        Folder folder = null;
        // Only the first row is read; id is the primary key, so there is at most one.
        Cursor c = db.query(TABLE, COLUMNS, "id = ?", new String[]{String.valueOf(folderId)}, null, null, null);
        if (c.moveToFirst()) {
            folder = fromCursor(c);
        }
        c.close();
        return folder;
    }

    /**
     * Deletes the folder with its whole subtree and closes the gap its bounds leave.
     */
    public int deleteFolder(DatabaseHelper dbHelper, Folder folder) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The same containment test removes the folder and its whole subtree in one statement, and
        // count includes the folder itself.
        int count = db.delete(TABLE, "start_key >= ? AND end_key <= ?",
                new String[]{String.valueOf(folder.start), String.valueOf(folder.end)});
        // Example: a folder with start 4 and end 9 frees width 6. A later folder at 12..15 moves
        // to 6..9, and an enclosing ancestor at 1..20 keeps start 1 and ends at 14. Rows with
        // bounds above end are never among the deleted ones, so the two shifts touch only
        // survivors.
        int width = folder.end - folder.start + 1;
        db.execSQL(SHIFT_START_SQL, new Object[]{-width, folder.end});
        db.execSQL(SHIFT_END_SQL, new Object[]{-width, folder.end});
        return count;
    }
}
