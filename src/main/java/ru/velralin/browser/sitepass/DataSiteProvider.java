/*
 * Exposes the site data rows as a content provider under one authority, accepting either the whole
 * table or one row addressed by numeric id. Every query, insert, delete and update first asks
 * ChildModeChecker whether child mode is on and then works on the StorageChild table instead of
 * Storage, so rows written in one mode are not seen in the other. Writes notify the resolver with
 * the request URI and query registers its cursor on that URI, so observers learn of changes. The
 * database comes from a SitePassDbHelper built in onCreate.
 */
package ru.velralin.browser.sitepass;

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

import ru.velralin.browser.db.StorageColumn;
import ru.velralin.browser.db.StorageSchema;
import ru.velralin.browser.util.ChildModeChecker;

public final class DataSiteProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://ru.velralin.sibnet_browser.sitepass/data_rows");
    private static final UriMatcher URI_MATCHER;
    private SitePassDbHelper dbHelper;

    // 10 matches the whole table, 20 a single row by id
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("ru.velralin.sibnet_browser.sitepass", "data_rows", 10);
        URI_MATCHER.addURI("ru.velralin.sibnet_browser.sitepass", "data_rows/#", 20);
    }

    @Override
    public final boolean onCreate() {
        // The helper opens the database lazily, on the first getWritableDatabase call made by a
        // request.
        dbHelper = new SitePassDbHelper(getContext());
        return false;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int uriType = URI_MATCHER.match(uri);
        // Rejects unknown URIs before the projection is checked or the database is touched.
        switch (uriType) {
            case 10:
                break;
            case 20:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Fails the whole query if any requested column is outside the schema.
        checkColumns(projection);
        if (ChildModeChecker.isChildMode(getContext())) {
            qb.setTables("StorageChild");
        } else {
            qb.setTables("Storage");
        }
        switch (uriType) {
            case 10:
                break;
            case 20:
                // For a single-row URI such as data_rows/5, the last segment becomes an equality
                // test on the id column, added on top of the caller's selection.
                qb.appendWhere(StorageColumn._ID.toString() + "=" + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Lets the cursor be notified when insert, update or delete call notifyChange on a
        // matching URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public final String getType(Uri uri) {
        // Returns a directory type for the table URI, an item type for a row URI, and null for
        // anything else.
        switch (URI_MATCHER.match(uri)) {
            case 10:
                return "vnd.android.cursor.dir/data_rows";
            case 20:
                return "vnd.android.cursor.item/data_row";
            default:
                return null;
        }
    }

    private void checkColumns(String[] projection) {
        String[] available = StorageSchema.getColumnNames();
        // A null projection means all columns and passes unchecked.
        if (projection == null) return;
        HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
        HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));

        // Duplicate names collapse in the sets, so only membership counts.
        if (!availableColumns.containsAll(requestedColumns)) {
            throw new IllegalArgumentException("Unknown columns in projection");
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        int uriType = URI_MATCHER.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        long id;

        // Only the whole-table URI accepts inserts; a row URI throws.
        switch (uriType) {
            case 10:
                if (ChildModeChecker.isChildMode(getContext())) {
                    id = sqlDB.insert("StorageChild", null, values);
                } else {
                    id = sqlDB.insert("Storage", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                // Returns a relative URI ending in the new row id, for example data_rows/7;
                // SQLiteDatabase.insert gives -1 on failure, which yields data_rows/-1.
                return Uri.parse("data_rows/" + id);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriType = URI_MATCHER.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted;
        String table;
        if (ChildModeChecker.isChildMode(getContext())) {
            table = "StorageChild";
        } else {
            table = "Storage";
        }
        switch (uriType) {
            case 10:
                rowsDeleted = db.delete(table, selection, selectionArgs);
                break;
            case 20:
                String id = uri.getLastPathSegment();
                // Without a caller selection, only the row whose id comes from the URI is deleted.
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = db.delete(table,
                            StorageColumn._ID.toString() + "=" + id,
                            null);
                } else {
                    // The caller's clause is wrapped in parentheses so an OR in it cannot widen
                    // the id test: id 5 with x=1 or y=2 becomes id=5 and (x=1 or y=2).
                    rowsDeleted = db.delete(table,
                            StorageColumn._ID.toString() + "=" + id + " and (" + selection + ")",
                            selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = URI_MATCHER.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        int rowsUpdated;
        String table;
        if (ChildModeChecker.isChildMode(getContext())) {
            table = "StorageChild";
        } else {
            table = "Storage";
        }
        // Mirrors delete: the table URI applies the caller's selection as given, while a row URI
        // adds the id test and combines it with any selection inside parentheses.
        switch (uriType) {
            case 10:
                rowsUpdated = sqlDB.update(table,
                        values,
                        selection,
                        selectionArgs);
                break;
            case 20:
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update(table,
                            values,
                            StorageColumn._ID.toString() + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update(table,
                            values,
                            StorageColumn._ID.toString() + "=" + id + " and (" + selection + ")",
                            selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
}
