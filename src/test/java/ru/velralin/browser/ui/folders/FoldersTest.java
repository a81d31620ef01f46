/*
 * Checks bookmark folders made from the add-bookmark dialog: a folder created there becomes the
 * bookmark's folder, and folders are stored as a nested set. In that set each folder has left and
 * right bounds that enclose its descendants, plus a depth. Each test starts on a loaded page
 * through DataDriver, opens the add-bookmark menu and reads the folder table back as "name
 * left-right depth" strings in left-bound order.
 */
package ru.velralin.browser.ui.folders;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;

/** Picking and making bookmark folders from the bookmark dialogs; the nested-set rules. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

	@Test
	public void aFolderMadeFromTheAddDialogTakesTheBookmark() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/");
		DataDriver.loadPage(activity, "https://example.org/", "Example");
		DataDriver.menu(activity, R.string.settings_add_bookmarks);
		DataDriver.makeFolder(activity, null, "Work");

		assertEquals("Work", ((Button) activity.findViewById(R.id.ui_dialog_add_bookmark_folder)).getText().toString());
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		DataDriver.settle();
		// The row is matched on a non-zero item_type and its url; its last field, 101, is the same
		// folder id whose subtree below holds Work and its children.
		assertEquals(Arrays.asList("https://example.org/|Example|101"), DataDriver.rows(activity, "item_type != 0 AND url = ?", "https://example.org/"));
	}

	@Test
	public void aNewFolderBecomesTheFirstChildOfItsParent() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/");
		DataDriver.loadPage(activity, "https://example.org/", "Example");
		DataDriver.menu(activity, R.string.settings_add_bookmarks);
		DataDriver.makeFolder(activity, null, "Work");
		// With one user folder the root spans 1-6 at depth 0, with Work 2-3 and the favourites
		// folder 4-5 under it; Work comes first because a new folder takes its parent's left edge.
		assertEquals(Arrays.asList("_ROOT 1-6 0", "Work 2-3 1", "_FAVORITE 4-5 1"), DataDriver.folderTree(activity));

		// Opens the folder picker, then its new-folder form, then that form's parent chooser,
		// letting each settle.
		activity.findViewById(R.id.ui_dialog_add_bookmark_folder).performClick();
		DataDriver.settle();
		activity.findViewById(R.id.folders_head_btn_add_folder).performClick();
		DataDriver.settle();
		activity.findViewById(R.id.btn_pick_folder).performClick();
		DataDriver.settle();
		// the favourites folder takes no subfolders
		assertEquals(Arrays.asList("_ROOT", "Work"), DataDriver.folderNames(activity));
		DataDriver.clickFolder(activity, "Work");
		assertEquals("Work", ((Button) activity.findViewById(R.id.btn_pick_folder)).getText().toString());
		((EditText) activity.findViewById(R.id.folder_name)).setText("Projects");
		activity.findViewById(R.id.shell_folders_save).performClick();
		DataDriver.settle();
		// Inserting Projects at Work's left edge shifts every bound from 3 upward by two: Work
		// becomes 2-5, Projects takes 3-4, the favourites move to 6-7 and the root grows to 1-8.
		assertEquals(Arrays.asList("_ROOT 1-8 0", "Work 2-5 1", "Projects 3-4 2", "_FAVORITE 6-7 1"), DataDriver.folderTree(activity));
		DataDriver.makeFolder(activity, "Work", "Archive");
		// Archive also lands at Work's left edge, so the newer folder sorts before Projects.
		assertEquals(Arrays.asList("_ROOT 1-10 0", "Work 2-7 1", "Archive 3-4 2", "Projects 5-6 2", "_FAVORITE 8-9 1"), DataDriver.folderTree(activity));

		List<String> subtree = new ArrayList<>();
		// Loading by a folder id yields that folder and then its descendants in left-bound order;
		// an id matching no folder yields an empty list.
		for (Folder folder : FolderRepository.getInstance().loadFolders(activity.engine.getDatabase(), 101)) {
			subtree.add(folder.name);
		}
		assertEquals(Arrays.asList("Work", "Archive", "Projects"), subtree);
		assertEquals(0, FolderRepository.getInstance().loadFolders(activity.engine.getDatabase(), 999).size());
	}
}
