/*
 * Drives the main activity through two page loads and a bookmark, and clears the history through
 * BrowsingDataCleaner. It then checks the stored rows and the history screen that the menu opens.
 */
package ru.velralin.browser.util;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;

/** Clearing the history deletes the visits and leaves the bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingDataCleanerTest {

	@Test
	public void clearHistoryDeletesVisitsAndKeepsBookmarks() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/");
		DataDriver.loadPage(activity, "https://example.net/", "Net");
		DataDriver.loadPage(activity, "https://example.org/", "Example");
		// The title and the last argument given here reappear in the one expected row below, as
		// Example and 1.
		activity.engine.addBookmark("Example", false, 1);

		BrowsingDataCleaner.clearHistory(activity.engine);

		// The example.net visit had no bookmark and is gone, so only the bookmarked example.org
		// row remains.
		assertEquals(Arrays.asList("https://example.org/|Example|1"), DataDriver.rows(activity, null));
		// The UI is checked as well: the history list has no items and its empty-state text is
		// visible.
		DataDriver.menu(activity, R.string.settings_history);
		assertEquals(0, ((ListView) activity.findViewById(R.id.history_list_view)).getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ui_history_fragment_listview_textview_empty).getVisibility());
	}
}
