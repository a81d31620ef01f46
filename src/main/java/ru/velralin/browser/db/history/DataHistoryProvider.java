/*
 * Content provider over two SQLite tables, History and HistoryChild, addressed by data_rows and
 * child_rows URIs in plain, single-id and distinct forms. Each call matches the URI to a code, and
 * isChildUri turns that code plus the app's child mode into a table choice, so child mode
 * redirects every operation to HistoryChild. query checks the projection against the schema and
 * registers the URI for change notification, while insert, delete and update notify that URI only
 * when rows actually changed. Inserts and updates ignore unique-index conflicts instead of
 * failing.
 */
package ru.velralin.browser.db.history;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;

import com.quarevel.lib.util.Logger;

import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.HistorySchema;
import ru.velralin.browser.util.ChildModeChecker;

public final class DataHistoryProvider extends ContentProvider {

    /**
     * Content URIs for the main table; the distinct form makes query return only distinct rows.
     */
    public final static Uri dataRowsUri = Uri.parse("content://ru.velralin.sibnet_browser.db.history/data_rows");
    public final static Uri dataRowsDistinctUri = Uri.parse("content://ru.velralin.sibnet_browser.db.history/data_rows/distinct");

    public final static Uri childRowsUri = Uri.parse("content://ru.velralin.sibnet_browser.db.history/child_rows");
    /**
     * The last segment here is "child_distinct", which the matcher registers for distinct
     * child rows.
     */
    public final static Uri childDistinctUri = Uri.parse("content://ru.velralin.sibnet_browser.db.history/child_rows/child_distinct");

    /**
     * Aliases used by callers such as ImportTask, which bulk-inserts into historyUri.
     */
    public final static Uri historyUri = dataRowsUri;
    public final static Uri historyDistinctUri = dataRowsDistinctUri;


    /**
     * Match codes: values in the tens select the main table and values in the twenties the child
     * table; the last digit picks plain, id or distinct.
     */
    private final static int BOOKMARKS_DATA = 10;
    private final static int BOOKMARKS_DATA_ID = 11;
    private final static int BOOKMARKS_DATA_DISTINCT = 12;

    private final static int BOOKMARKS_CHILD = 20;
    private final static int BOOKMARKS_CHILD_ID = 21;
    private final static int BOOKMARKS_CHILD_DISTINCT = 22;

    private final static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("ru.velralin.sibnet_browser.db.history", "data_rows", BOOKMARKS_DATA);
        // "#" matches digits only, so "data_rows/distinct" never matches this id pattern, and the
        // id pasted into SQL later is always numeric.
        uriMatcher.addURI("ru.velralin.sibnet_browser.db.history", "data_rows/#", BOOKMARKS_DATA_ID);
        uriMatcher.addURI("ru.velralin.sibnet_browser.db.history", "data_rows/distinct", BOOKMARKS_DATA_DISTINCT);

        uriMatcher.addURI("ru.velralin.sibnet_browser.db.history", "child_rows", BOOKMARKS_CHILD);
        uriMatcher.addURI("ru.velralin.sibnet_browser.db.history", "child_rows/#", BOOKMARKS_CHILD_ID);
        uriMatcher.addURI("ru.velralin.sibnet_browser.db.history", "child_rows/child_distinct", BOOKMARKS_CHILD_DISTINCT);
    }

    private HistoryDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        // The helper opens the database lazily, on the first getWritableDatabase call.
        dbHelper = new HistoryDbHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {

        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        final int uriType = uriMatcher.match(uri);
        // Computed before the URI type is validated, so child mode is consulted even for URIs that
        // end up rejected.
        final boolean isChild = isChildUri(uriType);

        final String[] availableColumns = HistorySchema.getColumnNames();

        // A null projection skips the check and returns every column; any requested name outside
        // the schema throws instead of reaching SQL.
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
            HashSet<String> availableColumnSet = new HashSet<String>(Arrays.asList(availableColumns));

            if (!availableColumnSet.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }

        queryBuilder.setTables(tableName(isChild));

        switch (uriType) {

            case BOOKMARKS_DATA_DISTINCT:
            case BOOKMARKS_CHILD_DISTINCT:
                // Distinct adds SELECT DISTINCT over the projected columns, e.g. a projection of
                // url alone collapses repeated URLs to one row.
                queryBuilder.setDistinct(true);
                break;
            case BOOKMARKS_DATA:
            case BOOKMARKS_CHILD:
                break;
            case BOOKMARKS_DATA_ID:
            case BOOKMARKS_CHILD_ID:
                // The id comes from the URI path, e.g. data_rows/7 adds "_id=7", which
                // SQLiteQueryBuilder ANDs with any caller selection.
                queryBuilder.appendWhere(HistoryColumn._ID.toString() + "=" + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Logger.logInfo("query %s", queryBuilder.toString());

        // A writable handle is used even for reads, so the first query can run table creation or
        // upgrade.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // Ties the cursor to this URI so the notifyChange calls in insert, delete and update
        // refresh it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Distinct URIs and unknown URIs fall through to null.
        final int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case BOOKMARKS_DATA:
            case BOOKMARKS_CHILD:
                return "vnd.android.cursor.dir/data_rows";
            case BOOKMARKS_DATA_ID:
            case BOOKMARKS_CHILD_ID:
                return "vnd.android.cursor.item/data_row";
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues inValues) {
        // The URI type only chooses the table here; any URI, even one the matcher rejects, inserts
        // into History unless it is a child URI or child mode is on.
        final int uriType = uriMatcher.match(uri);
        final SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        final boolean isChild = isChildUri(uriType);
        final String tablePath = isChild ? "child_rows" : "data_rows";
        // With CONFLICT_IGNORE a row that breaks the unique index on url, item type and tile type
        // yields -1 instead of an exception, so no change is notified.
        final long id = sqlDB.insertWithOnConflict(tableName(isChild), null, inValues, SQLiteDatabase.CONFLICT_IGNORE);
        if (id > -1) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        Logger.logInfo("history insert uri:%s, values:%s", Uri.parse(tablePath + "/" + id), inValues);

        // The returned URI is a bare relative path such as "data_rows/5", or "data_rows/-1" when
        // the insert was ignored. ContentProvider's default bulkInsert calls this once per value.
        return Uri.parse(tablePath + "/" + id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int uriType = uriMatcher.match(uri);
        final SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        final String tableName = tableName(isChildUri(uriType));
        int rowsDeleted;
        switch (uriType) {
            case BOOKMARKS_CHILD:
            case BOOKMARKS_DATA:
                // A null selection deletes every row of the chosen table.
                rowsDeleted = sqlDB.delete(tableName, selection, selectionArgs);
                break;
            case BOOKMARKS_CHILD_ID:
            case BOOKMARKS_DATA_ID:
                String pathId = uri.getLastPathSegment();
                // With a caller selection the id clause is ANDed in front, e.g. "_id=7 and (visits
                // > ?)", and the caller's args bind only the caller's placeholders.
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete(tableName, HistoryColumn._ID.toString() + "=" + pathId, null);
                } else {
                    rowsDeleted = sqlDB.delete(tableName,
                            HistoryColumn._ID.toString() + "=" + pathId + " and (" + selection + ")", selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified only when something was removed, so an empty delete triggers no
        // reload.
        if (rowsDeleted > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Logs the selection with its arguments already substituted.
        Logger.logInfo("update uri:%s, values:%s, selection:%s", uri, values, ChildModeChecker.selectionToString(selection, selectionArgs));

        final int uriType = uriMatcher.match(uri);
        final SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        final String tableName = tableName(isChildUri(uriType));
        int rowsUpdated;
        switch (uriType) {
            case BOOKMARKS_CHILD:
            case BOOKMARKS_DATA:
                // With CONFLICT_IGNORE, a row whose new values would duplicate another row's url,
                // item type and tile type is left unchanged and not counted, while the remaining
                // rows are still updated.
                rowsUpdated = sqlDB.updateWithOnConflict(tableName, values, selection, selectionArgs, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case BOOKMARKS_CHILD_ID:
            case BOOKMARKS_DATA_ID:
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    // Same id-plus-selection scheme as delete: "_id=7" alone, or "_id=7 and
                    // (selection)" with only the caller's args bound.
                    rowsUpdated = sqlDB.updateWithOnConflict(tableName, values, HistoryColumn._ID.toString() + "=" + id, null, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    rowsUpdated = sqlDB.updateWithOnConflict(tableName, values,
                            HistoryColumn._ID.toString() + "=" + id + " and (" + selection + ")", selectionArgs, SQLiteDatabase.CONFLICT_IGNORE);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // rowsUpdated counts only rows actually changed, so ignored conflicts do not notify.
        if (rowsUpdated > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

    private static String tableName(boolean isChild) {
        // These names must match the ones HistoryTables creates.
        return isChild ? "HistoryChild" : "History";
    }

    // Child URIs and an active child mode both select the child table.
    private static boolean isChildUri(int uriType) {
        // A code from a child URI, whether plain, id or distinct, marks the child table on its
        // own.
        boolean isChildUri = false;
        switch (uriType) {
            case BOOKMARKS_CHILD_DISTINCT:
            case BOOKMARKS_CHILD_ID:
            case BOOKMARKS_CHILD:
                isChildUri = true;
                break;
        }
        // Child mode is read on every call, e.g. a query on dataRowsUri while child mode is on
        // reads HistoryChild.
        final boolean childMode = ChildModeChecker.isChildMode(KMApplication.getInstance());
        return isChildUri || childMode;
    }
}
