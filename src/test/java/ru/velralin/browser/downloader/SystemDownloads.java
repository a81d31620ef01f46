/*
 * Replaces DownloadManager under Robolectric with an in-memory table whose rows follow COLUMNS.
 * add and enqueue append rows and number them from a counter, query returns every row as a
 * MatrixCursor, and remove drops rows by id. The table and the counter are static, so they outlive
 * any one DownloadManager. A test must call clear to start empty with ids counting from 1 again.
 */
package ru.velralin.browser.downloader;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the system's download provider behind DownloadManager: keeps its rows in memory
 * with the columns a DownloadManager cursor has (Robolectric's own shadow lacks the
 * last-modified time), newest first.
 */
@Implements(DownloadManager.class)
public class SystemDownloads {

	/**
	 * Order matters: add builds each row array by position, so adding or moving a column means
	 * changing add to match.
	 */
	static final String[] COLUMNS = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_URI,
			DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_DESCRIPTION, DownloadManager.COLUMN_MEDIAPROVIDER_URI,
			DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
			DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP};

	static final List<Object[]> rows = new ArrayList<>();
	private static long nextId = 1;

	static void clear() {
		rows.clear();
		nextId = 1;
	}

	/** A row as the provider keeps it; returns its id. */
	static long add(String title, String uri, String localUri, int status, long size, long lastModified) {
		// After clear, ids run 1, 2, 3; removing a row does not lower the counter, so removing id
		// 2 still leaves the next add at 4 or later.
		long id = nextId++;
		rows.add(new Object[]{id, title, uri, localUri, "", null, 0, status, size,
				localUri == null ? null : Uri.parse(localUri).getPath(), lastModified});
		return id;
	}

	static Object[] row(long id) {
		for (Object[] row : rows) {
			// Position 0 always holds a Long put there by add, so the cast is exact; an unknown id
			// falls through to null.
			if ((Long) row[0] == id) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Reads the request's private fields by name through reflection, so it depends on the
	 * platform's field names. A request without a destination gives a null local URI and filename.
	 * The new row starts pending, with size -1 and the current time.
	 */
	@Implementation
	protected long enqueue(DownloadManager.Request request) throws Exception {
		Uri uri = (Uri) field(request, "mUri");
		Uri destination = (Uri) field(request, "mDestinationUri");
		CharSequence title = (CharSequence) field(request, "mTitle");
		return add(String.valueOf(title), uri.toString(), destination == null ? null : destination.toString(),
				DownloadManager.STATUS_PENDING, -1, System.currentTimeMillis());
	}

	@Implementation
	protected Cursor query(DownloadManager.Query query) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		// Walking backwards puts the most recently added row first; the query argument is not
		// read, so every row is returned.
		for (int i = rows.size() - 1; i >= 0; i--) {
			cursor.addRow(rows.get(i));
		}
		return cursor;
	}

	@Implementation
	protected int remove(long... ids) {
		int removed = 0;
		for (long id : ids) {
			Object[] row = row(id);
			// Ids that are absent or repeated are skipped, so the count covers only rows actually
			// taken out.
			if (row != null && rows.remove(row)) {
				removed++;
			}
		}
		return removed;
	}

	private static Object field(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}
}
