/*
 * Exercises DataHistoryProvider only through the application's ContentResolver, so URI matching,
 * MIME types, selections and change notifications all pass through the provider as the manifest
 * registers it. Ids asserted such as data_rows/1 and child_rows/2 rely on each test starting with
 * empty tables. row builds a complete record whose title is the URL's host. The url-and-title
 * strings read back therefore show whether an update changed a title.
 */
package ru.velralin.browser.db.history;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The history provider's URIs, called through a ContentResolver as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class DataHistoryProviderTest {

	/**
	 * JUnit makes a new test instance for each test, so each test takes the resolver of the
	 * application Robolectric set up for it.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void dataRowsTakeInsertsQueriesUpdatesAndDeletes() {
		Uri first = resolver.insert(DataHistoryProvider.historyUri, row("https://a.example/", 0));
		resolver.insert(DataHistoryProvider.historyUri, row("https://b.example/", 1));
		assertEquals("data_rows/1", first.toString());
		assertEquals("vnd.android.cursor.dir/data_rows", resolver.getType(DataHistoryProvider.historyUri));

		// Only the second row has item_type 1, so exactly one title changes.
		assertEquals(1, resolver.update(DataHistoryProvider.historyUri, title("B"), "item_type = ?", new String[]{"1"}));
		// Read in _id order, so rows come back in insertion order: a with its host title, b with
		// the new title.
		assertEquals(Arrays.asList("https://a.example/ a.example", "https://b.example/ B"), urlsAndTitles(DataHistoryProvider.historyUri, null));
		assertEquals(1, resolver.delete(DataHistoryProvider.historyUri, "url = ?", new String[]{"https://a.example/"}));
		assertEquals(Arrays.asList("https://b.example/ B"), urlsAndTitles(DataHistoryProvider.historyUri, null));
	}

	@Test
	public void aRowIsAddressedByItsIdWithOrWithoutASelection() {
		// parseId reads the URI's last path segment, here the id that insert returned.
		long id = ContentUris.parseId(resolver.insert(DataHistoryProvider.historyUri, row("https://a.example/", 0)));
		resolver.insert(DataHistoryProvider.historyUri, row("https://b.example/", 0));
		Uri byId = ContentUris.withAppendedId(DataHistoryProvider.historyUri, id);
		assertEquals("vnd.android.cursor.item/data_row", resolver.getType(byId));

		assertEquals(Arrays.asList("https://a.example/ a.example"), urlsAndTitles(byId, null));
		// On an id URI the selection is combined with the id: the row has visits 1, so "visits >
		// 5" matches nothing and nothing changes.
		assertEquals(0, resolver.update(byId, title("none"), "visits > ?", new String[]{"5"}));
		assertEquals(1, resolver.update(byId, title("A"), null, null));
		// After the update the row's title is A, so this delete matches nothing. The next delete
		// removes the row, and b stays.
		assertEquals(0, resolver.delete(byId, "title = ?", new String[]{"a.example"}));
		assertEquals(1, resolver.delete(byId, "title = ?", new String[]{"A"}));
		assertEquals(Arrays.asList("https://b.example/ b.example"), urlsAndTitles(DataHistoryProvider.historyUri, null));
	}

	@Test
	public void aDuplicateIsIgnoredAndDistinctRowsAreReadOnly() {
		resolver.insert(DataHistoryProvider.historyUri, row("https://a.example/", 0));
		resolver.insert(DataHistoryProvider.historyUri, row("https://a.example/", 1));
		// Clearing the notified URIs isolates the next insert, so the zero below counts only that
		// call.
		shadowOf(resolver).getNotifiedUris().clear();
		// The insert repeats the first row exactly. The provider answers with id -1 and notifies
		// no URI.
		assertEquals("data_rows/-1", resolver.insert(DataHistoryProvider.historyUri, row("https://a.example/", 0)).toString());
		assertEquals(0, shadowOf(resolver).getNotifiedUris().size());

		// The distinct URI returns one row per URL, and every row here has the same URL.
		Cursor cursor = resolver.query(DataHistoryProvider.historyDistinctUri, new String[]{"url"}, null, null, null);
		assertEquals(1, cursor.getCount());
		cursor.close();
		// The distinct URI has no MIME type, and it rejects writes with IllegalArgumentException.
		assertNull(resolver.getType(DataHistoryProvider.historyDistinctUri));
		try {
			resolver.delete(DataHistoryProvider.historyDistinctUri, null, null);
			fail("deleted through the distinct URI");
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.update(DataHistoryProvider.historyDistinctUri, title("x"), null, null);
			fail("updated through the distinct URI");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void childRowsHaveTheirOwnTableWhichChildModeUsesForEveryUri() {
		resolver.insert(DataHistoryProvider.historyUri, row("https://adult.example/", 0));
		resolver.insert(DataHistoryProvider.childRowsUri, row("https://kid.example/", 0));
		assertEquals(Arrays.asList("https://adult.example/ adult.example"), urlsAndTitles(DataHistoryProvider.historyUri, null));
		assertEquals(Arrays.asList("https://kid.example/ kid.example"), urlsAndTitles(DataHistoryProvider.childRowsUri, null));

		// A CHILD_PASS in the TheSettings preferences switches on child mode. From then on
		// historyUri writes to and reads from child_rows: the new row gets id 2 after kid.example,
		// and the adult row is no longer listed.
		RuntimeEnvironment.getApplication().getSharedPreferences("TheSettings", 0).edit().putString("CHILD_PASS", "1234").commit();
		assertEquals("child_rows/2", resolver.insert(DataHistoryProvider.historyUri, row("https://kid2.example/", 0)).toString());
		assertEquals(Arrays.asList("https://kid.example/ kid.example", "https://kid2.example/ kid2.example"),
				urlsAndTitles(DataHistoryProvider.historyUri, null));
	}

	@Test
	public void unknownUrisAndColumnsAreRefused() {
		try {
			// Projection columns are checked against the known ones; an unknown column throws
			// IllegalArgumentException.
			resolver.query(DataHistoryProvider.historyUri, new String[]{"password"}, null, null, null);
			fail("queried an unknown column");
		} catch (IllegalArgumentException expected) {
		}
		try {
			// The same authority with an unmatched path is refused too.
			resolver.query(Uri.parse("content://ru.velralin.sibnet_browser.db.history/other"), null, null, null, null);
			fail("queried an unknown URI");
		} catch (IllegalArgumentException expected) {
		}
	}

	private List<String> urlsAndTitles(Uri uri, String selection) {
		List<String> rows = new ArrayList<>();
		// Sorting by _id keeps the list order stable. The cursor is closed once it has been read
		// through.
		Cursor cursor = resolver.query(uri, new String[]{"url", "title"}, selection, null, "_id");
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0) + " " + cursor.getString(1));
		}
		cursor.close();
		return rows;
	}

	private static ContentValues title(String title) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		return values;
	}

	static ContentValues row(String url, int itemType) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("title", Uri.parse(url).getHost());
		values.put("visits", 1);
		values.put("date", 1000L);
		values.put("created", 1000L);
		values.put("item_type", itemType);
		values.put("system_id", -1);
		values.put("order_number", -1);
		values.put("tile_type", 6);
		values.put("bg_color", 0);
		values.put("tile_id", 0);
		values.put("title_modified", 0);
		return values;
	}
}
