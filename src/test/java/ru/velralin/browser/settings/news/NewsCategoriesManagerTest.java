/*
 * Drives the real settings UI under Robolectric to check news categories. The first test waits for
 * the start page's news headline, opens the category dialog through the settings list, picks a
 * category and returns with back. It then checks that the widget's headline, the engine's manager
 * and a freshly built manager all agree on the choice. The second test loads the categories once,
 * ages the cached files by eight days, stops the rule's server and launches a new activity, which
 * must still list them. The helpers build rows through the adapters rather than reading laid-out
 * children, so a row need not be on screen to be matched.
 */
package ru.velralin.browser.settings.news;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.ui.mainpage.StartPage;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The news category chosen in the settings is kept and the news widget follows it. */
@RunWith(RobolectricTestRunner.class)
public class NewsCategoriesManagerTest {

	/**
	 * The second test reaches this rule's server through stub.server to stop it partway through.
	 */
	@Rule
	public final Host.StubServerRule stub = new Host.StubServerRule();

	@Test
	public void theChosenCategoryIsKeptAndTheNewsWidgetReloadsIt() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("").get();
		// waitFor keeps polling until the headline matches; news gives "" while the view is
		// missing or hidden, so the condition stays false until the widget shows content.
		StartPage.waitFor(() -> news(activity).equals("Novosibirsk opens a new metro station"));

		openCategories(activity);
		assertEquals(List.of("Siberia", "Politics", "Sport"), categories(activity));
		pick(activity, "Sport");
		// Back closes the settings, and only after that is the widget expected to show a headline
		// for the new category.
		activity.onBackPressed();
		StartPage.waitFor(() -> news(activity).equals("Hockey club wins at home"));

		assertEquals("sport", activity.engine.getNewsCategoriesManager().getCategoryId());
		// A new manager built from the activity can only know the choice if it was saved, so this
		// checks that it persists beyond the engine's own instance.
		NewsCategoriesManager stored = new NewsCategoriesManager(activity);
		assertEquals("sport", stored.getCategoryId());
		assertEquals("Sport", stored.categoryName);
	}

	@Test
	public void whenTheServiceFailsTheCategoriesComeFromTheLastAnswerHoweverOld() throws Exception {
		MainActivity first = (MainActivity) Host.launch("").get();
		openCategories(first);
		assertEquals(List.of("Siberia", "Politics", "Sport"), categories(first));
		// Each cached file's modification time moves eight days back, so the next launch finds an
		// old cache and, with the server stopped, must still use it.
		for (File file : new File(first.getCacheDir() + "kmdata").listFiles()) {
			file.setLastModified(file.lastModified() - TimeUnit.DAYS.toMillis(8));
		}
		stub.server.stop();

		MainActivity activity = (MainActivity) Host.launch("").get();
		openCategories(activity);
		assertEquals(List.of("Siberia", "Politics", "Sport"), categories(activity));
	}

	private static String news(MainActivity activity) {
		TextView view = activity.findViewById(R.id.item_main_page_widgets_news_text);
		// Returning "" instead of throwing lets the waitFor conditions run before the start page
		// exists.
		return view == null || !view.isShown() ? "" : view.getText().toString();
	}

	/** Opens the settings from the menu and taps the news category row, as a user does. */
	private static void openCategories(MainActivity activity) throws Exception {
		DataDriver.menu(activity, R.string.settings_title);
		ListView rows = activity.findViewById(R.id.ui_settings_list);
		String title = LocaleStrings.getInstance().getString(R.string.settings_default_category_name);
		// getView with a null convertView builds a fresh row for every position, so rows that are
		// not laid out still match. The loop does not break, so every matching row is clicked.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (DataDriver.hasText(row, title)) {
				rows.performItemClick(row, i, rows.getAdapter().getItemId(i));
			}
		}
		// Waiting until the dialog lists names means the caller's next read sees loaded
		// categories.
		StartPage.waitFor(() -> !categories(activity).isEmpty());
	}

	/** The categories the settings' dialog lists. */
	private static List<String> categories(MainActivity activity) {
		List<String> names = new ArrayList<>();
		ListView list = activity.findViewById(R.id.ui_settings_dialog_list);
		// The null and isShown checks give an empty list while the dialog is closed, which the
		// wait in openCategories relies on.
		for (int i = 0; list != null && list.isShown() && i < list.getAdapter().getCount(); i++) {
			names.addAll(StartPage.rowTexts(list.getAdapter().getView(i, null, list)));
		}
		return names;
	}

	/** Taps the dialog's row that shows the category (its rows take the clicks). */
	private static void pick(MainActivity activity, String name) throws Exception {
		ListView list = activity.findViewById(R.id.ui_settings_dialog_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (DataDriver.hasText(row, name)) {
				row.performClick();
			}
		}
		// settle runs the work posted by the click before the caller continues.
		StartPage.settle();
	}
}
