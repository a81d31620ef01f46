/*
 * Checks the history table that the browser fills as pages finish loading, read back through
 * DataDriver's row and column helpers. One test shows that a revisited address keeps a single row
 * with its latest title and a visit count of 2. Another builds a version 3 database by hand and
 * checks that opening it keeps its rows and fills the readable URL column. The last shows that an
 * incognito tab adds nothing.
 */
package ru.velralin.browser.engine;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.HistorySchema;
import ru.velralin.browser.util.ChildModeChecker;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;

/** Each page that finishes loading writes a visit; incognito tabs write none. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecordingTest {

	@Test
	public void finishedPagesAreRecordedOncePerAddressWithTheirLastVisit() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/");
		DataDriver.loadPage(activity, "https://example.org/", "Example");
		DataDriver.loadPage(activity, "https://example.org/news", "News");
		DataDriver.loadPage(activity, "https://example.org/", "Example, later");

		// Rows come back as url|title|item_type; two rows for three loads show that the third load
		// updated the first address instead of adding a row.
		assertEquals(Arrays.asList("https://example.org/|Example, later|0", "https://example.org/news|News|0"),
				DataDriver.rows(activity, "item_type = 0"));
		assertEquals(Arrays.asList("2"), DataDriver.column(activity, "visits", "url = ?", "https://example.org/"));
	}

	@Test
	public void aDatabaseOfVersionThreeKeepsItsVisitsAndRecordsNewOnes() throws Exception {
		File path = RuntimeEnvironment.getApplication().getDatabasePath("history_db_name");
		// The database directory may not exist yet in a fresh test environment, so it is created
		// before the file is opened.
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		// Both the ordinary and the child history tables are created with the url_readable column
		// cut out of their create statement.
		for (boolean child : new boolean[]{false, true}) {
			old.execSQL(HistorySchema.createHistoryTableSql(child).replace(", " + HistoryColumn.URL_READABLE.toCreateSql(), ""));
		}
		old.execSQL("insert into History (url, title, item_type, visits, date, created, system_id, order_number, tile_type, bg_color,"
				+ " tile_id, title_modified) values ('https://example.net/', 'Net', 0, 1, 1000, 1000, 0, 0, 0, 0, 0, 0)");
		// Set to 3 and closed before the activity starts, so the app finds an existing database of
		// that version instead of creating one.
		old.setVersion(3);
		old.close();

		MainActivity activity = DataDriver.start("https://example.org/");
		DataDriver.loadPage(activity, "https://example.org/", "Example");
		assertEquals(Arrays.asList("https://example.net/|Net|0", "https://example.org/|Example|0"), DataDriver.rows(activity, "item_type = 0"));
		// The row that predates the column gets url_readable filled with the same value
		// ChildModeChecker.toReadableUrl gives.
		assertEquals(Arrays.asList(ChildModeChecker.toReadableUrl("https://example.net/")),
				DataDriver.column(activity, "url_readable", "url = ?", "https://example.net/"));
	}

	@Test
	public void incognitoTabsRecordNothing() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/");
		// Incognito is turned on from the overflow menu before the load, so the page that finishes
		// next belongs to an incognito tab.
		DataDriver.menu(activity, R.string.incognito_menu_on);
		DataDriver.loadPage(activity, "https://example.org/private", "Private");

		assertEquals(Collections.emptyList(), DataDriver.rows(activity, "item_type = 0"));
	}
}
