/*
 * Serves a bookmarks table from an in-memory SQLite database created in onCreate, so each
 * registration starts empty. Tests fill it with add, and the app reads it through query, which
 * passes projection, selection and sort order straight to SQLite. Any write through a resolver
 * throws. Rows added carry visits 1, and created is equal to date.
 */
package ru.velralin.browser.db.history;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for another browser's bookmarks provider (the columns the system browsers expose:
 * bookmark 1 for a bookmark, 0 for a history entry), answering queries from its own table.
 */
public class OtherBrowserBookmarks extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database that exists only as long as this provider.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, url TEXT, title TEXT, bookmark INTEGER, date INTEGER, created INTEGER, visits INTEGER, favicon BLOB)");
		return true;
	}

	/**
	 * Writes straight to the table, bypassing any resolver, so no change is notified.
	 */
	void add(String url, String title, int bookmark, long date) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("title", title);
		values.put("bookmark", bookmark);
		values.put("date", date);
		values.put("created", date);
		values.put("visits", 1);
		db.insert("bookmarks", null, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The URI is ignored: any path reads the same table.
		return db.query("bookmarks", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
