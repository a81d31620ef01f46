/*
 * Tests saving pages through the overflow menu with the archiving shadow in place, and then the
 * saved pages list: its order, opening a page and deleting one. The save helper plays the
 * WebView's part by writing the archive file and passing its path to the pending callback. Passing
 * null instead reports a failure. The singleton store is emptied before each test.
 */
package ru.velralin.browser.savepages;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving a page for offline reading, and the saved pages screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArchivingWebView.class)
public class SavedPagesTest {

	@Before
	public void noSavedPages() {
		// the store lives as long as the process
		SavedPagesStore.getInstance().pages.clear();
		// Clearing the callback keeps one left over from a previous test from being answered here.
		ArchivingWebView.pendingCallback = null;
	}

	@Test
	public void aSavedPageIsFiledNewestFirst() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/");
		save(activity, "https://example.org/", "Example");
		save(activity, "https://example.net/", "Net");
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.page_saved)));
		assertFalse(ShadowToast.showedToast(activity.getString(R.string.page_not_saved)));

		DataDriver.loadPage(activity, "https://example.com/", "Com");
		DataDriver.menu(activity, R.string.save_page);
		// A null answer is the failure case: the toast for an unsaved page shows, and the list
		// afterwards holds only the two pages that were saved.
		ArchivingWebView.pendingCallback.onReceiveValue(null);
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.page_not_saved)));

		DataDriver.menu(activity, R.string.saved_pages);
		// Net was saved after Example, so it comes first.
		assertEquals(Arrays.asList("Net", "Example"), titles(activity));
	}

	@Test
	public void theSavedPagesScreenOpensAPageAndDeletesOne() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/");
		String older = save(activity, "https://example.org/", "Example");
		save(activity, "https://example.net/", "Net");
		DataDriver.menu(activity, R.string.saved_pages);

		ListView list = (ListView) activity.findViewById(R.id.ui_saved_pages_fragment_listview);
		// Position 1 is the older page, Example, because the list puts the newest at 0.
		list.performItemClick(list.getChildAt(1), 1, 0);
		DataDriver.settle();
		assertTrue(activity.router.isBrowserShown());
		String loaded = shadowOf(activity.engine.getCurrentTab().webView).getLastLoadedUrl();
		// The saved page opens from its archive file, not from its original address.
		assertEquals("file://" + older, loaded);
		DataDriver.loadPage(activity, loaded, "Example");
		// The add-bookmark dialog for the opened archive shows the page's original address, not
		// the file URL.
		DataDriver.menu(activity, R.string.settings_add_bookmarks);
		assertEquals("https://example.org/", ((EditText) activity.findViewById(R.id.ui_dialog_add_bookmark_url)).getText().toString());
		activity.onBackPressed();

		DataDriver.menu(activity, R.string.saved_pages);
		list = (ListView) activity.findViewById(R.id.ui_saved_pages_fragment_listview);
		// Row 0, the newer page, is swiped to reveal its delete button.
		DataDriver.swipe(list, 0);
		list.getChildAt(0).findViewById(R.id.save_page_item_button_delete).performClick();
		DataDriver.settle();
		assertEquals(Arrays.asList("Example"), titles(activity));
		// Reloading the store from storage shows that the deletion was written, leaving only the
		// older archive.
		SavedPagesStore.getInstance().load();
		assertEquals(older, SavedPagesStore.getInstance().pages.get(0).path);
		assertEquals(1, SavedPagesStore.getInstance().pages.size());
	}

	/** Loads the page, saves it from the menu and answers as the WebView does; returns the archive's path. */
	private static String save(MainActivity activity, String url, String title) throws Exception {
		DataDriver.loadPage(activity, url, title);
		DataDriver.menu(activity, R.string.save_page);
		// The shadow recorded the basename the app asked for; writing there first means the file
		// exists when the callback reports success.
		String path = ArchivingWebView.requestedPath;
		Files.write(new File(path).toPath(), ("archive of " + url).getBytes());
		ArchivingWebView.pendingCallback.onReceiveValue(path);
		DataDriver.settle();
		return path;
	}

	private static List<String> titles(MainActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.ui_saved_pages_fragment_listview);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, so titles are read even for rows not laid
			// out on screen.
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.item_saved_page_title)).getText().toString());
		}
		return titles;
	}
}
