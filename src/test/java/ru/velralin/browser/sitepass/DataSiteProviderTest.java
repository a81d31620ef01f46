/*
 * Exercises DataSiteProvider only through the application's ContentResolver, so every call passes
 * through the provider's URI matching. The first test inserts two rows and then reads, updates and
 * deletes them by the collection URI and by a row URI. These calls show that a row URI's id
 * combines with any selection, so naming another key matches nothing. The second test shows that
 * once a child password is stored, rows written before are hidden and new ones are kept apart. The
 * last test shows that an insert through a row URI, an unknown path and an unknown column are each
 * refused with IllegalArgumentException.
 */
package ru.velralin.browser.sitepass;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The site data provider's URIs, called through a ContentResolver as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class DataSiteProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void rowsAreWrittenReadAndRemovedWholeOrById() {
		Uri first = resolver.insert(DataSiteProvider.CONTENT_URI, row("k1", "one"));
		resolver.insert(DataSiteProvider.CONTENT_URI, row("k2", "two"));
		// The returned URI ends with the new row's id, 1 for the first insert into this test's
		// empty table.
		assertEquals("data_rows/1", first.toString());
		Uri byId = ContentUris.withAppendedId(DataSiteProvider.CONTENT_URI, 1);
		assertEquals("vnd.android.cursor.dir/data_rows", resolver.getType(DataSiteProvider.CONTENT_URI));
		assertEquals("vnd.android.cursor.item/data_row", resolver.getType(byId));

		assertEquals(Arrays.asList("k1 one"), keysAndJson(byId));
		// Zero, because the row URI selects id 1, whose key is k1, so adding key = k2 matches no
		// row.
		assertEquals(0, resolver.update(byId, json("x"), "key = ?", new String[]{"k2"}));
		assertEquals(1, resolver.update(byId, json("uno"), null, null));
		assertEquals(1, resolver.update(DataSiteProvider.CONTENT_URI, json("dos"), "key = ?", new String[]{"k2"}));
		assertEquals(Arrays.asList("k1 uno", "k2 dos"), keysAndJson(DataSiteProvider.CONTENT_URI));

		assertEquals(0, resolver.delete(byId, "key = ?", new String[]{"k2"}));
		assertEquals(1, resolver.delete(byId, null, null));
		// With no selection, a delete on the collection URI removes every remaining row, here only
		// k2.
		assertEquals(1, resolver.delete(DataSiteProvider.CONTENT_URI, null, null));
		assertEquals(Arrays.asList(), keysAndJson(DataSiteProvider.CONTENT_URI));
	}

	@Test
	public void childModeKeepsItsOwnRows() {
		resolver.insert(DataSiteProvider.CONTENT_URI, row("adult", "a"));
		// Storing CHILD_PASS in "TheSettings" switches the provider to child mode on its next
		// call; commit writes synchronously, so the following query already sees it.
		RuntimeEnvironment.getApplication().getSharedPreferences("TheSettings", 0).edit().putString("CHILD_PASS", "1234").commit();
		assertEquals(Arrays.asList(), keysAndJson(DataSiteProvider.CONTENT_URI));
		resolver.insert(DataSiteProvider.CONTENT_URI, row("kid", "k"));
		assertEquals(Arrays.asList("kid k"), keysAndJson(DataSiteProvider.CONTENT_URI));
	}

	@Test
	public void insertsByIdUnknownUrisAndColumnsAreRefused() {
		try {
			resolver.insert(ContentUris.withAppendedId(DataSiteProvider.CONTENT_URI, 1), row("k", "j"));
			fail("inserted through a row URI");
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.query(Uri.parse("content://ru.velralin.sibnet_browser.sitepass/other"), null, null, null, null);
			fail("queried an unknown URI");
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.query(DataSiteProvider.CONTENT_URI, new String[]{"password"}, null, null, null);
			fail("queried an unknown column");
		} catch (IllegalArgumentException expected) {
		}
	}

	private List<String> keysAndJson(Uri uri) {
		List<String> rows = new ArrayList<>();
		// Ordering by _id returns rows in insertion order, so the list comparisons are stable.
		Cursor cursor = resolver.query(uri, new String[]{"key", "json"}, null, null, "_id");
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0) + " " + cursor.getString(1));
		}
		cursor.close();
		return rows;
	}

	private static ContentValues json(String json) {
		ContentValues values = new ContentValues();
		values.put("json", json);
		return values;
	}

	/**
	 * A full row for inserts; json alone is used for updates that change only that column.
	 */
	private static ContentValues row(String key, String json) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("action", "act");
		values.put("origin_url", "example.org");
		values.put("json", json);
		return values;
	}
}
