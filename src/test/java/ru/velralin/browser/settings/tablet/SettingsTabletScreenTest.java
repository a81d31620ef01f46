/*
 * Drives the tablet settings screen of MainActivity in a 1280 by 800 landscape configuration and
 * reaches it the way a user does. open goes through the overflow menu, section taps an entry of
 * the left menu list, and tap sends a finger's down and up to a list row that shows the given
 * text. Each test starts the activity through DataDriver and then checks the state the screen
 * writes to: the search engine choice, cookies, saved site passwords, history rows, shared
 * preferences, statistics and the intents it starts. The selected search engine is a singleton
 * that outlives the activity, so it is put back to index 0 after every test.
 */
package ru.velralin.browser.settings.tablet;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.settings.OtherApps;
import ru.velralin.browser.settings.SearchEnginesHolder;
import ru.velralin.browser.sitepass.SitePassStore;
import ru.velralin.browser.statistics.StatsManager;
import ru.velralin.browser.ui.city.CitySettings;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.velralin.browser.settings.SettingsFragmentTest.text;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class SettingsTabletScreenTest {

	/**
	 * Runs after each test so the next one starts on engine 0, whatever theTappedEngineIsSelected
	 * chose.
	 */
	@After
	public void resetEngine() {
		SearchEnginesHolder.getInstance().setSelected(0);
	}

	/** Opens the settings from the overflow menu, as a user does. */
	static SettingsTabletScreen open(MainActivity activity) throws Exception {
		DataDriver.menu(activity, R.string.settings_title);
		// The screen is read from the router, not from the view tree; the first test shows this
		// reference becomes null once back closes the screen.
		return activity.router.tabletSettings;
	}

	/** Taps, with a finger's down and up, the row of the list that shows the text. */
	static View tap(RecyclerView list, String text) throws Exception {
		// Only the rows attached as children right now are searched, so a row scrolled out of the
		// list is not found and the call fails with "no row".
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (DataDriver.hasText(row, text)) {
				// getLeft and getTop are relative to the list, which is where the events are
				// dispatched, so this is the row's centre in the list's coordinates: a row at left
				// 0 and top 120, 400 wide and 60 high, is tapped at 200, 150.
				float x = row.getLeft() + row.getWidth() / 2f;
				float y = row.getTop() + row.getHeight() / 2f;
				long t = SystemClock.uptimeMillis();
				for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
					// Both events share down time t and event time t + 50, so the list sees a 50
					// ms press at one point.
					MotionEvent event = MotionEvent.obtain(t, t + 50, action, x, y, 0);
					list.dispatchTouchEvent(event);
					// The event goes back to the pool once the list has handled it.
					event.recycle();
				}
				// The tap's effects are settled before the row is returned, so callers can assert
				// at once.
				DataDriver.settle();
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps the section of the settings' menu. */
	static RecyclerView section(SettingsTabletScreen settings, int titleRes) throws Exception {
		// The section's content is then read from contentView, the list the chosen section fills.
		tap((RecyclerView) settings.rootView.findViewById(R.id.ui_settings_tablet_menu), text(titleRes));
		return settings.contentView;
	}

	@Test
	public void opensFromTheMenuOrOnTheCitySectionAndClosesWithBack() throws Exception {
		MainActivity activity = DataDriver.start(null);
		SettingsTabletScreen settings = open(activity);
		// The screen's root view is attached straight into the activity's fragment container.
		assertSame(activity.findViewById(R.id.fragment_container), settings.rootView.getParent());
		// General is the section shown when the menu opens the screen.
		assertEquals(SettingsMenu.GENERAL, settings.selectedSection);

		activity.onBackPressed();
		DataDriver.settle();
		assertNull(settings.rootView.getParent());
		assertNull(activity.router.tabletSettings);
		assertTrue(activity.router.isBrowserShown());

		// The weather city item of the tablet start page opens settings directly on the city
		// section.
		activity.findViewById(R.id.item_main_page_tablet_weather_city).performClick();
		DataDriver.settle();
		settings = activity.router.tabletSettings;
		assertEquals(SettingsMenu.CITY_SELECT, settings.selectedSection);
		// Exactly one menu row is highlighted, the one whose menu is CITY_SELECT.
		for (int i = 0; i < settings.menuItems.size(); i++) {
			assertEquals(settings.menuItems.get(i).menu == SettingsMenu.CITY_SELECT, settings.menuAdapter.isSelected(i));
		}
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ru.velralin.browser.ui.city.CitySelectFragment.TAG));

		// The city section opened again leaves no city listener of the one it replaced.
		int listeners = CitySettings.getInstance().listeners.size();
		// Leaving the city section and opening it again must not add a listener to the
		// CitySettings singleton.
		section(settings, R.string.settings_menu_general);
		section(settings, R.string.city_select);
		assertEquals(listeners, CitySettings.getInstance().listeners.size());
	}

	@Test
	public void theTappedEngineIsSelected() throws Exception {
		MainActivity activity = DataDriver.start(null);
		SettingsTabletScreen settings = open(activity);
		tap(section(settings, R.string.settings_select_search_engine), "Google");
		// The selected index is turned back into an engine, and its nameRus must be the tapped
		// row's text.
		assertEquals("Google", SearchEnginesHolder.getInstance().getEngine(SearchEnginesHolder.getInstance().selected).nameRus);
	}

	@Test
	public void clearDataAndClearHistoryAskFirst() throws Exception {
		MainActivity activity = DataDriver.start("http://news.example/today");
		DataDriver.loadPage(activity, "http://news.example/today", "Today");
		// A cookie and a saved site password are seeded so clearing site data has something to
		// remove.
		CookieManager.getInstance().setCookie("http://news.example/", "session=1");
		SitePassStore.save("login", "http://news.example/", "{}");
		SettingsTabletScreen settings = open(activity);
		RecyclerView rows = section(settings, R.string.settings_history_and_data);

		tap(rows, text(R.string.settings_clear_site_data));
		// Each clear action shows a confirmation, and only its OK button does the clearing.
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		DataDriver.settle();
		assertNull(CookieManager.getInstance().getCookie("http://news.example/"));
		assertNull(SitePassStore.load("login", "http://news.example/"));
		// Clearing site data removes the cookie and password but keeps the one history row,
		// item_type = 0, from the loaded page.
		assertEquals(1, DataDriver.rows(activity, "item_type = 0").size());

		tap(rows, text(R.string.settings_clear_history));
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		DataDriver.settle();
		assertEquals(0, DataDriver.rows(activity, "item_type = 0").size());
	}

	@Test
	public void generalTogglesFlipAndKeepTheirSettings() throws Exception {
		MainActivity activity = DataDriver.start(null);
		SettingsTabletScreen settings = open(activity);
		// General is the default section, so contentView already holds its rows without a menu
		// tap.
		RecyclerView rows = settings.contentView;
		tap(rows, text(R.string.settings_general_save_password));
		tap(rows, text(R.string.settings_general_show_warnings));
		tap(rows, text(R.string.settings_general_rating_sites));
		tap(rows, text(R.string.settings_general_ads));
		// Every toggle starts on: each tap must turn it off in the row's box, in the engine
		// settings and in the preferences, where the default true passed to getBoolean makes a
		// missing key fail the check.
		assertFalse(((CheckBox) rows.getChildAt(3).findViewById(R.id.item_settings_general_check)).isChecked());
		assertFalse(activity.engine.getSettings().savePassword);
		assertFalse(activity.engine.getSettings().popupWarning);
		assertFalse(activity.engine.getSettings().ratingSite);
		assertFalse(activity.engine.getSettings().ads);
		android.content.SharedPreferences prefs = activity.getSettings().getPreferences();
		assertFalse(prefs.getBoolean("SAVE_PASSWORD", true));
		assertFalse(prefs.getBoolean("POPUP_WARNING", true));
		assertFalse(prefs.getBoolean("RATING_SITE", true));
		assertFalse(prefs.getBoolean("ADS", true));
	}

	@Test
	public void offlineTheNewsSectionIgnoresTapsOnTheRowsStillShown() throws Exception {
		// The stub server is started and stopped straight away, so every request of this test
		// fails.
		Host.startStubServer().stop();
		try {
			MainActivity activity = DataDriver.start(null);
			SettingsTabletScreen settings = open(activity);
			RecyclerView rows = section(settings, R.string.settings_news_categories);
			// A General row still shown in the offline news section is tapped, and the selected
			// section must stay NEWS_CATEGORIES.
			tap(rows, text(R.string.settings_general_save_password));
			assertEquals(SettingsMenu.NEWS_CATEGORIES, settings.selectedSection);
		} finally {
			// Runs even when an assertion fails, so later tests are not left offline.
			Host.stopStubServer(null);
		}
	}

	@Test
	public void aboutOpensTheLicenceInATabAndTurnsStatisticsOffAfterTheConfirmation() throws Exception {
		MainActivity activity = DataDriver.start(null);
		SettingsTabletScreen settings = open(activity);
		RecyclerView about = section(settings, R.string.kmlib_about);
		assertTrue(((TextView) about.findViewById(R.id.item_settings_about_version)).getText().toString().endsWith(" 0.8.5.Partner"));

		CheckBox sendStats = (CheckBox) about.findViewById(R.id.item_settings_about_send_statistics);
		// The click checks the box and shows a confirmation; only its OK leaves the box unchecked,
		// StatsManager disabled and SPUTNIK_STATS false.
		sendStats.performClick();
		DataDriver.settle();
		assertTrue(sendStats.isChecked());
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		DataDriver.settle();
		assertFalse(sendStats.isChecked());
		assertFalse(StatsManager.getInstance().enabled);
		assertFalse(activity.getSettings().getPreferences().getBoolean("SPUTNIK_STATS", true));

		about.findViewById(R.id.item_settings_about_license).performClick();
		DataDriver.settle();
		assertEquals("http://corp.example/legal", activity.engine.getCurrentTab().url);
	}

	@Test
	public void moreAppsOpensAnInstalledAppAndTheStorePageOfAnother() throws Exception {
		MainActivity activity = DataDriver.start(null);
		// installApp makes the package resolvable and returns the component the launch must
		// target.
		ComponentName translator = OtherApps.installApp(activity, "com.quarevel.translator");
		SettingsTabletScreen settings = open(activity);
		RecyclerView apps = section(settings, R.string.kmlib_more_apps);

		tap(apps, "Переводчик");
		// An installed app is launched directly.
		assertEquals(translator, shadowOf(activity).getNextStartedActivity().getComponent());
		// An app that is not installed opens its store page with ACTION_VIEW instead.
		tap(apps, "Работа");
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.quarevel.work", store.getDataString());
	}
}
