/*
 * Drives the settings screen as a user would, through the overflow menu, list rows found by their
 * text and dialog buttons, and checks the effects outside it. Those effects are the engine the
 * head searches with, cleared cookies and history, imported history, child mode, stored toggles,
 * the about page, statistics and the more-apps list. Each helper settles after its click, so the
 * next lookup sees the views the click produced. The search engine singleton outlives tests, so it
 * is reset to index 0 after each one.
 */
package ru.velralin.browser.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.quarevel.lib.cache.LocaleStrings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.sitepass.SitePassStore;
import ru.velralin.browser.ui.head.SearchInputView;
import ru.velralin.browser.util.ChildModeChecker;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

	@After
	public void resetEngine() {
		SearchEnginesHolder.getInstance().setSelected(0);
	}

	public static String text(int res) {
		return LocaleStrings.getInstance().getString(res);
	}

	/** Opens the settings from the overflow menu, as a user does. */
	static SettingsFragment open(MainActivity activity) throws Exception {
		DataDriver.menu(activity, R.string.settings_title);
		// Returns the fragment instance that the menu action added, looked up in the support
		// fragment manager.
		return SettingsFragment.find(activity.getSupportFragmentManager());
	}

	/** The position of the list's row that shows the text. */
	static int find(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh by the adapter, so rows off screen are searched too; the
			// first match wins.
			if (DataDriver.hasText(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		// Failing here names the missing text, instead of letting a later step act on a bad
		// position.
		throw new AssertionError("no row " + text);
	}

	/** Taps the row of the list that shows the text. */
	static void tap(ListView list, String text) throws Exception {
		int i = find(list, text);
		// Passes the adapter's own item id, so the list's click listener receives the same
		// position and id a real tap would give.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		DataDriver.settle();
	}

	/** Taps the row of the settings' own dialog list that shows the text (its rows take the clicks). */
	static void pick(View settings, String text) throws Exception {
		ListView list = (ListView) settings.findViewById(R.id.ui_settings_dialog_list);
		// The dialog list's rows handle clicks themselves, so the row view is clicked instead of
		// calling the list's item click.
		list.getAdapter().getView(find(list, text), null, list).performClick();
		DataDriver.settle();
	}

	static ListView rows(MainActivity activity) {
		return (ListView) activity.findViewById(R.id.ui_settings_list);
	}

	@Test
	public void opensFromTheMenuAndClosesWithBack() throws Exception {
		MainActivity activity = DataDriver.start(null);
		SettingsFragment settings = open(activity);
		assertTrue(settings.isVisible());
		assertFalse(activity.router.isBrowserShown());
		// The settings view must be laid out below the head, not over it.
		assertTrue(DataDriver.belowHead(activity, settings.getView()));

		activity.onBackPressed();
		DataDriver.settle();
		assertTrue(activity.router.isBrowserShown());
		assertFalse(settings.isVisible());
	}

	@Test
	public void chosenEngineSearchesWhatIsTypedInTheHead() throws Exception {
		MainActivity activity = DataDriver.start(null);
		SettingsFragment settings = open(activity);
		// The engine row is found by engine 0's name, the engine expected to be selected at this
		// point.
		tap(rows(activity), SearchEnginesHolder.getInstance().getEngine(0).nameRus);
		pick(settings.getView(), "Google");
		assertEquals("Google", settings.searchEngineItem.title);
		activity.onBackPressed();
		DataDriver.settle();

		typeInHead(activity, "red fox");
		// The space in the query reaches the URL encoded as %20.
		assertEquals("https://www.google.com/search?q=red%20fox", activity.engine.getCurrentTab().url);
	}

	@Test
	public void clearDataRemovesTheCheckedKindsAndClearHistoryTheVisits() throws Exception {
		MainActivity activity = DataDriver.start("http://news.example/today");
		DataDriver.loadPage(activity, "http://news.example/today", "Today");
		CookieManager.getInstance().setCookie("http://news.example/", "session=1");
		SitePassStore.save("login", "http://news.example/", "{}");
		SettingsFragment settings = open(activity);

		tap(rows(activity), text(R.string.settings_clear_data));
		// One click changes the cookie box; the asserts show that afterwards the cookie is gone
		// while the saved site password and the visited page remain.
		settings.cookieCheckBox.performClick();
		activity.findViewById(R.id.settings_dialog_possitive).performClick();
		DataDriver.settle();
		assertNull(CookieManager.getInstance().getCookie("http://news.example/"));
		assertEquals("{}", SitePassStore.load("login", "http://news.example/"));
		assertEquals(1, DataDriver.rows(activity, "item_type = 0").size());

		// The separate clear-history row removes the ordinary visits once confirmed.
		tap(rows(activity), text(R.string.settings_clear_history));
		activity.findViewById(R.id.settings_dialog_possitive).performClick();
		DataDriver.settle();
		assertEquals(0, DataDriver.rows(activity, "item_type = 0").size());
	}

	@Test
	public void importHistoryAsksAndImportsTheOtherBrowsersBookmarks() throws Exception {
		// Registered before the activity starts, so the provider already exists when the import
		// runs.
		OtherApps.installBrowser("http://imported.example/", "Imported");
		MainActivity activity = DataDriver.start(null);
		open(activity);
		tap(rows(activity), text(R.string.settings_import_history));
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		DataDriver.settle();
		// The imported page becomes a history row with the same URL.
		assertEquals(1, DataDriver.rows(activity, "url = ?", "http://imported.example/").size());
	}

	/** Opens the child mode dialog from its row and submits the password (and its confirmation, when asked). */
	static void childDialog(MainActivity activity, String password, String confirm) throws Exception {
		// The same row opens the child mode dialog, both to turn the mode on and to turn it off.
		tap(rows(activity), text(R.string.settings_dialog_child_ok));
		((EditText) activity.findViewById(R.id.dialog_child_mode_pass1)).setText(password);
		((EditText) activity.findViewById(R.id.dialog_child_mode_pass2)).setText(confirm);
		activity.findViewById(R.id.dialog_child_mode_positive).performClick();
		DataDriver.settle();
	}

	/** Types the text into the head and submits it, as the keyboard's Go key does. */
	public static void typeInHead(MainActivity activity, String text) throws Exception {
		SearchInputView input = (SearchInputView) activity.findViewById(R.id.common_search_edit);
		input.setText(text);
		input.onEditorAction(EditorInfo.IME_ACTION_GO);
		DataDriver.settle();
	}

	@Test
	public void childModeWithItsPasswordSearchesForKidsAndKeepsItsOwnHistory() throws Exception {
		MainActivity activity = DataDriver.start(null);
		SearchEnginesHolder.getInstance().setSelected(2);
		SettingsFragment settings = open(activity);
		childDialog(activity, "1234", "1234");
		assertTrue(ChildModeChecker.isChildMode(activity));
		// The settings adapter's locked flag is set while child mode is on.
		assertTrue(settings.settingsAdapter.locked);

		activity.onBackPressed();
		typeInHead(activity, "cats");
		// Child mode searches with engine 0's template even though engine 2 was selected
		// beforehand.
		assertEquals("http://www.velralin.ru/search?mode=1&q=cats", activity.engine.getCurrentTab().url);
		DataDriver.loadPage(activity, "http://cats.example/", "Cats");
		// Pages visited in child mode go to the child history rows, read here through their own
		// content URI.
		android.database.Cursor child = activity.getContentResolver().query(ru.velralin.browser.db.history.DataHistoryProvider.childRowsUri,
				null, "url = ?", new String[]{"http://cats.example/"}, null);
		assertEquals(1, child.getCount());
		child.close();

		open(activity);
		// The password with an empty confirmation turns child mode off, as the next assert shows.
		childDialog(activity, "1234", "");
		assertFalse(ChildModeChecker.isChildMode(activity));
		activity.onBackPressed();
		typeInHead(activity, "cats");
		// After child mode ends, engine 2, selected before it began, is used again.
		assertEquals("https://www.google.com/search?q=cats", activity.engine.getCurrentTab().url);
	}

	@Test
	public void togglesFlipAndKeepTheirSettings() throws Exception {
		MainActivity activity = DataDriver.start(null);
		open(activity);
		// Each tap flips one toggle; afterwards the engine's settings object and the preferences
		// under these keys must both read false.
		tap(rows(activity), text(R.string.settings_general_show_warnings));
		tap(rows(activity), text(R.string.settings_general_rating_sites));
		tap(rows(activity), text(R.string.settings_general_ads));
		assertFalse(activity.engine.getSettings().popupWarning);
		assertFalse(activity.engine.getSettings().ratingSite);
		assertFalse(activity.engine.getSettings().ads);
		android.content.SharedPreferences prefs = activity.getSettings().getPreferences();
		assertFalse(prefs.getBoolean("POPUP_WARNING", true));
		assertFalse(prefs.getBoolean("RATING_SITE", true));
		assertFalse(prefs.getBoolean("ADS", true));
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheLicenceInATab() throws Exception {
		MainActivity activity = DataDriver.start(null);
		open(activity);
		tap(rows(activity), text(R.string.kmlib_about));
		android.widget.TextView version = (android.widget.TextView) activity.findViewById(R.id.ui_fr_about_textview_version);
		// The version text must contain the installed package's versionName.
		assertTrue(version.getText().toString().contains(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName));

		activity.findViewById(R.id.ui_fr_about_button_license_agreement).performClick();
		DataDriver.settle();
		assertTrue(activity.router.isBrowserShown());
		// The licence opens in a browser tab, and the browser screen is shown again.
		assertEquals("http://corp.velralin.ru/legal", activity.engine.getCurrentTab().url);
	}

	@Test
	public void statisticsTurnOffOnlyAfterTheConfirmation() throws Exception {
		MainActivity activity = DataDriver.start(null);
		open(activity);
		tap(rows(activity), text(R.string.kmlib_about));
		CheckBox sendStats = (CheckBox) activity.findViewById(R.id.ui_about_checkbox_send_stats);
		assertTrue(sendStats.isChecked());
		// Tapping the box only asks for confirmation: statistics stay enabled and the box stays
		// checked until the dialog's OK.
		sendStats.performClick();
		DataDriver.settle();
		assertTrue(ru.velralin.browser.statistics.StatsManager.getInstance().enabled);
		assertTrue(sendStats.isChecked());

		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		DataDriver.settle();
		assertFalse(sendStats.isChecked());
		// After OK, both statistics managers and the stored preference read off.
		assertFalse(ru.velralin.browser.statistics.StatsManager.getInstance().enabled);
		assertFalse(ru.velralin.browser.statistics.StatisticsManager.enabled);
		assertFalse(activity.getSettings().getPreferences().getBoolean("SPUTNIK_STATS", true));
		// The event log is cleared and then a menu action runs, which must log nothing now that
		// statistics are off.
		com.flurry.android.FlurryAgent.clearLoggedEvents();
		DataDriver.menu(activity, R.string.settings_bookmarks);
		assertTrue(com.flurry.android.FlurryAgent.getLoggedEvents().isEmpty());
	}

	@Test
	public void moreAppsOpensAnInstalledAppAndTheStorePageOfAnother() throws Exception {
		MainActivity activity = DataDriver.start(null);
		// Installed before the list opens, so its entry starts the app itself.
		ComponentName translator = OtherApps.installApp(activity, "com.quarevel.translator");
		open(activity);
		tap(rows(activity), text(R.string.kmlib_more_apps));

		ListView apps = (ListView) activity.findViewById(R.id.ui_fr_more_listview_main);
		tap(apps, "Переводчик");
		assertEquals(translator, shadowOf(activity).getNextStartedActivity().getComponent());
		// An app that is not installed opens its store page as a VIEW intent with the package id
		// in the URL.
		tap(apps, "Работа");
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.quarevel.work", store.getDataString());
	}
}
