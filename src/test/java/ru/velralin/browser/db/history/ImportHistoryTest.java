/*
 * Registers OtherBrowserBookmarks under com.android.chrome.browser so the app's import finds
 * another browser's provider, then drives the real UI: the first-start hint's continue button, the
 * import dialog's OK or cancel, and the settings row. Results are read back through DataDriver
 * from the app's history table, where imported rows have system_id above 0. waitForImport runs two
 * settle passes before any check.
 */
package ru.velralin.browser.db.history;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;

/** Importing the bookmarks and history of the other browsers. */
@RunWith(RobolectricTestRunner.class)
public class ImportHistoryTest {

	@Test
	public void theImportBringsBookmarksAndVisitsAndLaterOnlyNewerOnes() throws Exception {
		OtherBrowserBookmarks chrome = Robolectric.setupContentProvider(OtherBrowserBookmarks.class, "com.android.chrome.browser");
		// Dates are relative to now, so the entries seeded at the start are older than the first
		// import, and the one added later is newer.
		long now = System.currentTimeMillis();
		chrome.add("https://news.example/", "News", 1, now - 3000);
		chrome.add("https://mail.example/", "Mail", 0, now - 2000);
		// The same URL twice ends as one row. The later title wins, and the visits add up to 2, as
		// checked below.
		chrome.add("https://mail.example/", "Mail, later", 0, now - 1000);
		MainActivity activity = DataDriver.start(null);
		// offered when the first start's hint is done
		activity.findViewById(R.id.ui_tooltip_floating_menu_continue).performClick();
		DataDriver.settle();
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		waitForImport();
		assertEquals(Arrays.asList("https://news.example/|News|1", "https://mail.example/|Mail, later|0"), DataDriver.rows(activity, "system_id > 0"));
		assertEquals(Arrays.asList("2"), DataDriver.column(activity, "visits", "url = ?", "https://mail.example/"));
		DataDriver.menu(activity, R.string.settings_bookmarks);
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.bookmarks_folders_recycler);
		assertEquals(2, list.getAdapter().getItemCount());
		activity.onBackPressed();

		// again from the settings: only what is newer than the last import
		chrome.add("https://shop.example/", "Shop", 1, System.currentTimeMillis() + 1000);
		// With news removed from the app's table, its absence below shows that the second import
		// does not bring older entries back.
		activity.getContentResolver().delete(DataHistoryProvider.historyUri, "url = ?", new String[]{"https://news.example/"});
		DataDriver.menu(activity, R.string.settings_title);
		DataDriver.clickRow((ListView) activity.findViewById(R.id.ui_settings_list), activity.getString(R.string.settings_import_history));
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		waitForImport();
		assertEquals(Arrays.asList("https://mail.example/|Mail, later|0", "https://shop.example/|Shop|1"), DataDriver.rows(activity, "system_id > 0"));
	}

	@Test
	public void theFirstStartOffersTheImportOnceWhenAnotherBrowserHasData() throws Exception {
		MainActivity without = DataDriver.start(null);
		without.findViewById(R.id.ui_tooltip_floating_menu_continue).performClick();
		DataDriver.settle();
		// With no other browser's provider registered, no import dialog is pushed and the browser
		// is on top.
		assertEquals("browser_state", without.router.backStack.peek().tag);

		// Without WIZARD_VERSION the next start counts as a first start again.
		without.getSharedPreferences("TheSettings", 0).edit().remove("WIZARD_VERSION").commit();
		// Registering the provider is enough for the offer, even though no rows are added to it.
		Robolectric.setupContentProvider(OtherBrowserBookmarks.class, "com.android.chrome.browser");
		MainActivity first = DataDriver.start(null);
		first.findViewById(R.id.ui_tooltip_floating_menu_continue).performClick();
		DataDriver.settle();
		assertEquals("import_history_dialog", first.router.backStack.peek().tag);
		first.findViewById(R.id.ui_dialog_shell_cancel).performClick();
		DataDriver.settle();
		assertEquals("browser_state", first.router.backStack.peek().tag);

		// A third first start, after the cancel, offers nothing, so the offer is made only once.
		first.getSharedPreferences("TheSettings", 0).edit().remove("WIZARD_VERSION").commit();
		MainActivity later = DataDriver.start(null);
		later.findViewById(R.id.ui_tooltip_floating_menu_continue).performClick();
		DataDriver.settle();
		assertEquals("browser_state", later.router.backStack.peek().tag);
	}

	private static void waitForImport() throws Exception {
		DataDriver.settle();
		DataDriver.settle();
	}
}
