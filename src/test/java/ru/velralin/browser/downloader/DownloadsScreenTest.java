/*
 * Runs the downloads screen against SystemDownloads, a shadow registered through @Config whose
 * static rows play the system DownloadManager's table. Tests seed rows with SystemDownloads.add or
 * edit a row in place, then open the screen through DataDriver's menu. Before each test the rows
 * are cleared and DownloadCache's static instance is reset by reflection, so the app reads the
 * rows afresh. titles asks the adapter for every row's view rather than using the list's children,
 * so it does not depend on which rows are laid out.
 */
package ru.velralin.browser.downloader;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Downloads go to the system DownloadManager and show in the downloads screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemDownloads.class)
public class DownloadsScreenTest {

	/**
	 * Milliseconds in a day.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	@Before
	public void noDownloads() throws Exception {
		SystemDownloads.clear();
		// the cache is made once a process, when the downloads are first needed
		java.lang.reflect.Field instance = DownloadCache.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void aDownloadThePageStartsIsListedAndOpensOnceFinished() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/");
		DataDriver.loadPage(activity, "https://example.org/", "Example");
		// Calls the WebView's download listener as the WebView would: URL, user agent, content
		// disposition, MIME type and a length of 4.
		shadowOf(activity.engine.getCurrentTab().webView).getDownloadListener().onDownloadStart(
				"https://example.org/files/report.pdf", "Agent", "attachment; filename=report.pdf", "application/pdf", 4);
		DataDriver.menu(activity, R.string.settings_downloads);
		ListView list = (ListView) activity.findViewById(R.id.download_list_view);
		// Before the download finishes, the list shows its URL.
		assertEquals(Arrays.asList("https://example.org/files/report.pdf"), titles(list));

		File file = File.createTempFile("report", ".pdf");
		Files.write(file.toPath(), "%PDF".getBytes());
		Object[] row = SystemDownloads.rows.get(0);
		// Index 3 takes the local file URI and index 7 the status. The completion broadcast makes
		// the app read the row again, and the title becomes the file name.
		row[3] = Uri.fromFile(file).toString();
		row[7] = DownloadManager.STATUS_SUCCESSFUL;
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		DataDriver.settle();
		assertEquals(Arrays.asList("report.pdf"), titles(list));

		// getView builds the row view that performItemClick passes on, for position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The app opens the finished file itself: a VIEW intent with the file URI and the MIME
		// type the download started with.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(file), open.getData());
		assertEquals("application/pdf", open.getType());
	}

	@Test
	public void aFinishedDownloadWhoseFileIsGoneIsLoadedAgain() throws Exception {
		// Marked successful, but its file URI points where no file exists.
		SystemDownloads.add("gone.zip", "https://example.org/gone.zip", "file:///nowhere/gone.zip",
				DownloadManager.STATUS_SUCCESSFUL, 10, System.currentTimeMillis());
		MainActivity activity = DataDriver.start(null);
		DataDriver.menu(activity, R.string.settings_downloads);
		ListView list = (ListView) activity.findViewById(R.id.download_list_view);

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming replaces the old row with a new one for the same URL: one row, id 2.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DataDriver.settle();

		assertEquals(1, SystemDownloads.rows.size());
		assertEquals(2L, SystemDownloads.rows.get(0)[0]);
		assertEquals("https://example.org/gone.zip", SystemDownloads.rows.get(0)[2]);
		assertEquals(Arrays.asList("https://example.org/gone.zip"), titles(list));
	}

	@Test
	public void aSwipeDeletesOneAndClearingEmptiesTheList() throws Exception {
		SystemDownloads.add("a.txt", "https://example.org/a.txt", null, DownloadManager.STATUS_SUCCESSFUL, 1, System.currentTimeMillis());
		SystemDownloads.add("b.txt", "https://example.org/b.txt", null, DownloadManager.STATUS_SUCCESSFUL, 1, System.currentTimeMillis());
		MainActivity activity = DataDriver.start(null);
		DataDriver.menu(activity, R.string.settings_downloads);
		ListView list = (ListView) activity.findViewById(R.id.download_list_view);
		// b.txt comes first in the list, so the swipe below targets it.
		assertEquals(Arrays.asList("b.txt", "a.txt"), titles(list));

		// The swipe on row 0 brings up that row's delete button.
		DataDriver.swipe(list, 0);
		list.getChildAt(0).findViewById(R.id.load_file_data_item_button_delete).performClick();
		DataDriver.settle();
		assertEquals(Arrays.asList("a.txt"), titles(list));
		assertEquals(1, SystemDownloads.rows.size());

		// Runs the clear action directly instead of through the UI. It empties both the list and
		// the system rows.
		new ClearDownloadsRunnable().run();
		DataDriver.settle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, SystemDownloads.rows.size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.download_textview_empty).getVisibility());
	}

	@Test
	public void downloadsUntouchedForThirtyDaysExpire() throws Exception {
		long now = System.currentTimeMillis();
		// 31 and 29 days sit either side of the 30-day limit. Opening the screen drops the old row
		// from the list and from the system rows.
		SystemDownloads.add("old.txt", "https://example.org/old.txt", null, DownloadManager.STATUS_SUCCESSFUL, 1, now - 31 * DAY);
		SystemDownloads.add("recent.txt", "https://example.org/recent.txt", null, DownloadManager.STATUS_SUCCESSFUL, 1, now - 29 * DAY);
		MainActivity activity = DataDriver.start(null);
		DataDriver.menu(activity, R.string.settings_downloads);
		ListView list = (ListView) activity.findViewById(R.id.download_list_view);

		assertEquals(Arrays.asList("recent.txt"), titles(list));
		assertEquals(1, SystemDownloads.rows.size());
		assertEquals("recent.txt", SystemDownloads.rows.get(0)[1]);
	}

	@Test
	public void whenEveryDownloadExpiredTheListIsEmpty() throws Exception {
		// With the only row 40 days old, nothing is left, and the empty-list text is shown.
		SystemDownloads.add("old.txt", "https://example.org/old.txt", null, DownloadManager.STATUS_SUCCESSFUL, 1,
				System.currentTimeMillis() - 40 * DAY);
		MainActivity activity = DataDriver.start(null);
		DataDriver.menu(activity, R.string.settings_downloads);

		assertEquals(0, ((ListView) activity.findViewById(R.id.download_list_view)).getAdapter().getCount());
		assertEquals(0, SystemDownloads.rows.size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.download_textview_empty).getVisibility());
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row view for each position.
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.load_file_data_item_name)).getText().toString());
		}
		return titles;
	}
}
