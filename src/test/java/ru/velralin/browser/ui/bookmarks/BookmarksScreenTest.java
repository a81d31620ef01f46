/*
 * Exercises the bookmarks screen over a fixture built by withBookmarks. That fixture holds
 * example.org in a new folder Work and example.net in the root, beside the existing _FAVORITE.
 * Taps open folders or bookmarks, swipes delete, and the context menu edits or deletes. The checks
 * read the list's rows through shown and the stored rows through DataDriver.rows as
 * url|title|item_type.
 */
package ru.velralin.browser.ui.bookmarks;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookmarks screen and editing a bookmark. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksScreenTest {

	@Test
	public void foldersAreBrowsedAndABookmarkOpensInTheTab() throws Exception {
		MainActivity activity = withBookmarks();
		DataDriver.menu(activity, R.string.settings_bookmarks);
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.bookmarks_folders_recycler);
		// The root lists folders and the root bookmark Net together, in this order.
		assertEquals(Arrays.asList("Work", "_FAVORITE", "Net"), shown(list));

		// A short touch on position 0 opens Work, and back returns to the root listing.
		DataDriver.touch(list, 0, false);
		assertEquals(Arrays.asList("Example"), shown(list));
		activity.onBackPressed();
		DataDriver.settle();
		assertEquals(Arrays.asList("Work", "_FAVORITE", "Net"), shown(list));

		DataDriver.touch(list, 0, false);
		// The second short touch opens the bookmark itself, which loads it in the current tab and
		// shows the browser.
		DataDriver.touch(list, 0, false);
		assertTrue(activity.router.isBrowserShown());
		assertEquals("https://example.org/", activity.engine.getCurrentTab().getUrl());
		assertEquals("https://example.org/", shadowOf(activity.engine.getCurrentTab().webView).getLastLoadedUrl());
	}

	@Test
	public void swipesDeleteABookmarkAndAFolderWithWhatItHolds() throws Exception {
		MainActivity activity = withBookmarks();
		DataDriver.loadPage(activity, "https://example.com/", "Com");
		DataDriver.menu(activity, R.string.settings_add_bookmarks);
		// This adds example.com into a new folder Projects made inside Work, so that deleting Work
		// later also removes a nested folder and its contents.
		DataDriver.makeFolder(activity, "Work", "Projects");
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		DataDriver.settle();
		DataDriver.menu(activity, R.string.settings_bookmarks);
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.bookmarks_folders_recycler);

		// Swiping a bookmark deletes it at once. No root bookmark of item_type 1 remains.
		DataDriver.swipe(list, 2);
		assertEquals(Arrays.asList("Work", "_FAVORITE"), shown(list));
		assertEquals(Collections.emptyList(), DataDriver.rows(activity, "item_type = 1"));

		// Swiping a folder asks for confirmation first, and OK deletes the folder, its subfolder
		// and their bookmarks.
		DataDriver.swipe(list, 0);
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		DataDriver.settle();
		assertEquals(Arrays.asList("_FAVORITE"), shown(list));
		assertEquals(Collections.emptyList(), DataDriver.rows(activity, "item_type IN (101, 102)"));
		// Only the root and _FAVORITE remain in the folder tree.
		assertEquals(Arrays.asList("_ROOT 1-4 0", "_FAVORITE 2-3 1"), DataDriver.folderTree(activity));

		activity.onBackPressed();
		DataDriver.loadPage(activity, "https://example.org/", "Example");
		DataDriver.menu(activity, R.string.settings_add_bookmarks);
		// With Work gone, the add dialog falls back to _ROOT, and the new bookmark is stored with
		// item_type 1.
		assertEquals("_ROOT", ((Button) activity.findViewById(R.id.ui_dialog_add_bookmark_folder)).getText().toString());
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		DataDriver.settle();
		assertEquals(Arrays.asList("https://example.org/|Example|1"), DataDriver.rows(activity, "item_type != 0 AND url = ?", "https://example.org/"));
	}

	@Test
	public void theContextMenuEditsABookmarksTitleAndFolderAndDeletesIt() throws Exception {
		MainActivity activity = withBookmarks();
		DataDriver.menu(activity, R.string.settings_bookmarks);
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.bookmarks_folders_recycler);

		// A long touch opens the context menu. Item 0 edits the bookmark and item 1 deletes it.
		DataDriver.touch(list, 2, true);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		DataDriver.settle();
		EditText title = (EditText) activity.findViewById(R.id.ui_dialog_add_bookmark_title);
		assertEquals("Net", title.getText().toString());
		title.setText("Network");
		activity.findViewById(R.id.ui_dialog_add_bookmark_folder).performClick();
		DataDriver.settle();
		DataDriver.clickFolder(activity, "Work");
		assertEquals("Work", ((Button) activity.findViewById(R.id.ui_dialog_add_bookmark_folder)).getText().toString());
		assertEquals("Network", ((EditText) activity.findViewById(R.id.ui_dialog_add_bookmark_title)).getText().toString());
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		DataDriver.settle();

		// Moving Net into Work gives it item_type 101, the same as the bookmark already there.
		assertEquals(Arrays.asList("https://example.org/|Example|101", "https://example.net/|Network|101"),
				DataDriver.rows(activity, "item_type = 101"));
		// The list is looked up again after the dialog before it is read.
		list = (RecyclerView) activity.findViewById(R.id.bookmarks_folders_recycler);
		assertEquals(Arrays.asList("Work", "_FAVORITE"), shown(list));
		DataDriver.touch(list, 0, false);
		assertEquals(Arrays.asList("Example", "Network"), shown(list));

		// Deleting from the context menu needs no confirmation and removes only that row.
		DataDriver.touch(list, 0, true);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		DataDriver.settle();
		assertEquals(Arrays.asList("Network"), shown(list));
		assertEquals(Arrays.asList("https://example.net/|Network|101"), DataDriver.rows(activity, "item_type = 101"));
	}

	/** example.org bookmarked into a new folder Work from the add dialog, example.net into the root. */
	private static MainActivity withBookmarks() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/");
		DataDriver.loadPage(activity, "https://example.org/", "Example");
		DataDriver.menu(activity, R.string.settings_add_bookmarks);
		DataDriver.makeFolder(activity, null, "Work");
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		DataDriver.settle();
		DataDriver.loadPage(activity, "https://example.net/", "Net");
		// Net is added through the engine directly, not through the dialog.
		activity.engine.addBookmark("Net", false, 1);
		return activity;
	}

	private static List<String> shown(RecyclerView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			// View type 0 marks a folder row, whose name sits in a different view than a
			// bookmark's.
			TextView name = (TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(
					list.getAdapter().getItemViewType(i) == 0 ? R.id.folder_item_name : R.id.bookmark_item_name);
			names.add(name.getText().toString());
		}
		return names;
	}
}
