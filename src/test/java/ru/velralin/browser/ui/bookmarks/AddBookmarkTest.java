/*
 * Bookmarks the current page, once through the tablet head's star with a chosen folder and once
 * through the menu with an empty title. DataDriver.rows then reads the stored rows back as
 * url|title|item_type.
 */
package ru.velralin.browser.ui.bookmarks;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bookmarking the current page into a chosen folder, and the head's star. */
@RunWith(RobolectricTestRunner.class)
public class AddBookmarkTest {

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void theStarBookmarksThePageIntoTheChosenFolderAndRemovesItAgain() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/");
		DataDriver.loadPage(activity, "https://example.org/", "Example");
		View star = activity.findViewById(R.id.main_head_search_input_tablet_favorite_btn);
		assertEquals(View.VISIBLE, star.getVisibility());
		// The star is unselected while the page has no bookmark, and it turns selected once one is
		// saved.
		assertFalse(star.isSelected());

		star.performClick();
		DataDriver.settle();
		EditText title = (EditText) activity.findViewById(R.id.ui_dialog_add_bookmark_title);
		// The dialog's title starts with the page title.
		assertEquals("Example", title.getText().toString());
		title.setText("Example page");
		activity.findViewById(R.id.ui_dialog_add_bookmark_folder).performClick();
		DataDriver.settle();
		RecyclerView folders = (RecyclerView) activity.findViewById(R.id.folders_tree);
		// Position 1 of the folder tree is _FAVORITE. Picking it sets the folder button's label
		// and keeps the edited title.
		folders.findViewHolderForAdapterPosition(1).itemView.performClick();
		DataDriver.settle();
		assertEquals("_FAVORITE", ((Button) activity.findViewById(R.id.ui_dialog_add_bookmark_folder)).getText().toString());
		assertEquals("Example page", ((EditText) activity.findViewById(R.id.ui_dialog_add_bookmark_title)).getText().toString());
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		DataDriver.settle();

		// A bookmark in _FAVORITE is stored with item_type 2, while the default folder in the next
		// test gives 1.
		assertEquals(Arrays.asList("https://example.org/|Example page|2"), DataDriver.rows(activity, "item_type != 0 AND url = ?", "https://example.org/"));
		assertTrue(star.isSelected());

		// A second press of the star removes the bookmark it added rather than opening the dialog
		// again.
		star.performClick();
		DataDriver.settle();
		assertEquals(Collections.emptyList(), DataDriver.rows(activity, "item_type != 0 AND url = ?", "https://example.org/"));
		assertFalse(star.isSelected());
	}

	@Test
	public void aBookmarkWithAnEmptyTitleIsStoredAsItIs() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/");
		DataDriver.loadPage(activity, "https://example.org/", "Example");
		DataDriver.menu(activity, R.string.settings_add_bookmarks);
		((EditText) activity.findViewById(R.id.ui_dialog_add_bookmark_title)).setText("");
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		DataDriver.settle();

		// The empty title is stored as an empty field between the pipes.
		assertEquals(Arrays.asList("https://example.org/||1"), DataDriver.rows(activity, "item_type != 0 AND url = ?", "https://example.org/"));
	}
}
