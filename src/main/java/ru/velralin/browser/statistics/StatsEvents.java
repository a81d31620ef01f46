/*
 * Wraps the Flurry analytics agent with one static method per reported action. Each method with
 * parameters builds a fresh map and hands it, together with the StatEvent string, to
 * logEventWithParams; the others call logEvent with the name alone. Both helpers forward to
 * FlurryAgent only while the shared static enabled flag is true. Boolean inputs become "yes" or
 * "no" through toYesNo. The flag starts false, so nothing is sent until setEnabled(true) is
 * called, which StatsManager.setEnabled does together with its other switches. Calls made while
 * the flag is off are dropped, not queued.
 */
package ru.velralin.browser.statistics;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public final class StatsEvents {
	/**
	 * String.valueOf on a String literal yields that same text, so these are simply "yes" and
	 * "no".
	 */
	public static final String YES_VALUE = String.valueOf("yes");
	public static final String NO_VALUE = String.valueOf("no");

	/**
	 * Gates all logging here. Its default of false drops every event until setEnabled(true) is
	 * called.
	 */
	private static boolean enabled;

	/**
	 * Called from StatsManager.setEnabled. A change takes effect on the next log call, because
	 * nothing is buffered.
	 */
	public static void setEnabled(boolean enabled) {
		StatsEvents.enabled = enabled;
	}

	/**
	 * The event name is the StatEvent string, e.g. DELETE_TAB is sent as "Delete_tab".
	 */
	private static void logEvent(StatEvent event) {
		if (enabled) {
			FlurryAgent.logEvent(event.toString());
		}
	}

	/**
	 * Callers build their map even when logging is off; the map is then simply discarded.
	 */
	private static void logEventWithParams(StatEvent event, Map<String, String> params) {
		if (enabled) {
			FlurryAgent.logEvent(event.toString(), params);
		}
	}

	/**
	 * true gives "yes" and false gives "no".
	 */
	private static String toYesNo(boolean value) {
		return value ? YES_VALUE : NO_VALUE;
	}

	public static void logStatDisabled() {
		logEvent(StatEvent.STAT_DISABLED);
	}

	/**
	 * For example, (url, true, false) sends url, isFavorite=yes and childMode=no under
	 * Add_bookmark.
	 */
	public static void logAddBookmark(String url, boolean isFavorite, boolean isChildMode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("url", url);
		params.put("childMode", toYesNo(isChildMode));
		params.put("isFavorite", toYesNo(isFavorite));
		logEventWithParams(StatEvent.ADD_BOOKMARK, params);
	}

	/**
	 * Sends the type code, e.g. FOLDER gives type=folder. A null bookmarkType throws
	 * NullPointerException before the enabled check is reached.
	 */
	public static void logDeleteBookmark(BookmarkType bookmarkType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", bookmarkType.value);
		logEventWithParams(StatEvent.DELETE_BOOKMARK, params);
	}

	/**
	 * Same shape as logDeleteBookmark, but sent under bookmarks__edit.
	 */
	public static void logEditBookmark(BookmarkType bookmarkType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", bookmarkType.value);
		logEventWithParams(StatEvent.EDIT_BOOKMARK, params);
	}

	public static void logAddSavePage(String url, boolean isChildMode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("url", url);
		params.put("childMode", toYesNo(isChildMode));
		logEventWithParams(StatEvent.ADD_SAVE_PAGE, params);
	}

	public static void logSwitchChildMode(boolean on) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("childMode", toYesNo(on));
		logEventWithParams(StatEvent.SWITCH_CHILD_MODE, params);
	}

	/**
	 * Both engine names are passed through unchanged.
	 */
	public static void logSwitchSearchEngine(String fromEngine, String toEngine) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fromEngine", fromEngine);
		params.put("toEngine", toEngine);
		logEventWithParams(StatEvent.SWITCH_SEARCH_ENGINE, params);
	}

	/**
	 * The rate is sent as decimal text, e.g. 3 becomes "3".
	 */
	public static void logShowLockedContent(int safesurfRate, String url, boolean isChildMode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("rate", String.valueOf(safesurfRate));
		params.put("childMode", toYesNo(isChildMode));
		params.put("url", url);
		logEventWithParams(StatEvent.SHOW_LOCKED_CONTENT, params);
	}

	public static void logShowCantLoadRequest(String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("url", url);
		logEventWithParams(StatEvent.SHOW_ERROR_CANT_LOAD_REQUEST, params);
	}

	public static void logShowNoInternet() {
		logEvent(StatEvent.SHOW_ERROR_NO_INTERNET);
	}

	/**
	 * The stage argument is sent under the key name.
	 */
	public static void logOpenAboutProgram(String stage) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", stage);
		logEventWithParams(StatEvent.OPEN_ABOUT_PROGRAM, params);
	}

	public static void logOpenApp(String appName, String from) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appName", appName);
		params.put("from", from);
		logEventWithParams(StatEvent.OPEN_APP, params);
	}

	/**
	 * The same widget name is sent twice, under widgetName and under url.
	 */
	public static void logTapOnWidget(String widgetName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("widgetName", widgetName);
		params.put("url", widgetName);
		logEventWithParams(StatEvent.TAP_ON_WIDGET, params);
	}

	public static void logTapOnWarningButton(String buttonName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("warningButton", buttonName);
		logEventWithParams(StatEvent.TAP_ON_WARNING_BUTTON, params);
	}

	public static void logOpenWindow(String windowName, boolean childMode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("windowName", windowName);
		params.put("childMode", toYesNo(childMode));
		logEventWithParams(StatEvent.OPEN_WINDOW, params);
	}

	/**
	 * The three download events below carry no parameters.
	 */
	public static void logAddDownload() {
		logEvent(StatEvent.ADD_DOWNLOAD);
	}

	public static void logOpenDownloadFile() {
		logEvent(StatEvent.OPEN_DOWNLOAD_FILE);
	}

	public static void logReloadDownloadFile() {
		logEvent(StatEvent.RELOAD_DOWNLOAD_FILE);
	}

	public static void logClearData(String dataType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", dataType);
		logEventWithParams(StatEvent.CLEAR_DATA, params);
	}

	public static void logCreateNewTab(boolean childMode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("childMode", toYesNo(childMode));
		logEventWithParams(StatEvent.CREATE_NEW_TAB, params);
	}

	public static void logDeleteTab() {
		logEvent(StatEvent.DELETE_TAB);
	}

	/**
	 * All tablet events below go through logEvent without parameters, except logTabletAddBookmark.
	 */
	public static void logTabletBarChildPopup() {
		logEvent(StatEvent.TABLET_BAR_CHILD_POPUP);
	}

	public static void logTabletBarReadItLaterPopup() {
		logEvent(StatEvent.TABLET_BAR_READITLATER_POPUP);
	}

	public static void logTabletQrMenu() {
		logEvent(StatEvent.TABLET_QR_MENU);
	}

	public static void logTabletRate604() {
		logEvent(StatEvent.TABLET_RATE_604);
	}

	public static void logTabletRateMenu() {
		logEvent(StatEvent.TABLET_RATE_MENU);
	}

	public static void logTabletFavorite() {
		logEvent(StatEvent.TABLET_FAVORITE);
	}

	/**
	 * Same three keys as logAddBookmark, sent under the tablet event instead.
	 */
	public static void logTabletAddBookmark(boolean isFavorite, String url, boolean childMode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("isFavorite", toYesNo(isFavorite));
		params.put("url", url);
		params.put("childMode", toYesNo(childMode));
		logEventWithParams(StatEvent.TABLET_ADD_BOOKMARK, params);
	}

	public static void logTabletCreateNewTab() {
		logEvent(StatEvent.TABLET_CREATE_NEW_TAB);
	}

	public static void logTabletNewsWidget() {
		logEvent(StatEvent.TABLET_STARTPAGE_WIDGET_NEWS);
	}

	public static void logTabletNewsWidgetScroll() {
		logEvent(StatEvent.TABLET_STARTPAGE_WIDGET_NEWS_SCROLL);
	}

	public static void logTabletCurrencyWidget() {
		logEvent(StatEvent.TABLET_STARTPAGE_WIDGET_CURRENCY);
	}

	public static void logTabletWeatherWidget() {
		logEvent(StatEvent.TABLET_STARTPAGE_WIDGET_WEATHER);
	}

	public static void logTabletMyHouseSite() {
		logEvent(StatEvent.TABLET_STARTPAGE_SITE_MYHOUSE);
	}

	public static void logTabletMedicineSite() {
		logEvent(StatEvent.TABLET_STARTPAGE_SITE_MEDICINE);
	}

	public static void logTabletSputnikSite() {
		logEvent(StatEvent.TABLET_STARTPAGE_SITE_SPUTNIK);
	}

	public static void logTabletGosuslugiSite() {
		logEvent(StatEvent.TABLET_STARTPAGE_SITE_GOSUSLUGI);
	}

	public static void logTabletLogoStartScreen() {
		logEvent(StatEvent.TABLET_LOGO_START_SCREEN);
	}

	// buttons
	public static void logActionMenuLongPress() {
		logEvent(StatEvent.BUTTON_ACTION_LONG);
	}

	public static void logOpenTabs() {
		logEvent(StatEvent.BUTTON_TABS_MODE);
	}

	/**
	 * Method names differ from their events: logMenuSearch sends button_tablet_search, and
	 * logPanelSearch sends button_phone_search.
	 */
	public static void logMenuSearch() {
		logEvent(StatEvent.BUTTON_TABLET_SEARCH);
	}

	public static void logPanelSearch() {
		logEvent(StatEvent.BUTTON_PHONE_SEARCH);
	}

	public static void logCopyLink() {
		logEvent(StatEvent.BUTTON_COPY);
	}

	public static void logShareLink() {
		logEvent(StatEvent.BUTTON_SHARE);
	}

	/**
	 * Exactly one mode is reported, and child mode wins over incognito. (true, true) sends
	 * mode=child, (false, true) sends incognito, and (false, false) sends normal.
	 */
	public static void logSessionMode(boolean childMode, boolean incognitoMode) {
		Map<String, String> params = new HashMap<String, String>();
		if (childMode) {
			params.put("mode", "child");
		} else if (incognitoMode) {
			params.put("mode", "incognito");
		} else {
			params.put("mode", "normal");
		}
		logEventWithParams(StatEvent.SESSION_MODE, params);
	}

	public static void logPullToRefresh() {
		logEvent(StatEvent.PULL_TO_REFRESH);
	}

	/**
	 * The url and the filter signature are sent as given, under url and signature.
	 */
	public static void logAdBlock(final String url, final String filterSignature) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("url", url);
		params.put("signature", filterSignature);
		logEventWithParams(StatEvent.AD_BLOCK, params);
	}

	/**
	 * The source is sent by its code, e.g. SUGGEST_URL gives source_type=suggest_url.
	 */
	public static void logUrlProcessed(final UrlSourceType type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("source_type", type.value);
		logEventWithParams(StatEvent.URL_PROCESSED, params);
	}

	/**
	 * The count arrives as a string and is passed through unchanged, with the screen under its own
	 * key.
	 */
	public static void logBookmarksImport(final String size, final String from) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("count", size);
		params.put("screen", from);
		logEventWithParams(StatEvent.BOOKMARKS_IMPORT, params);
	}

	public static void logActionButton(final String button) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", button);
		logEventWithParams(StatEvent.ACTION_BUTTON, params);
	}

	/**
	 * The screen value is always "settings", whatever the caller is.
	 */
	public static void logThemeChange(final String theme) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("theme_id", theme);
		params.put("screen", "settings");
		logEventWithParams(StatEvent.THEME_CHANGE, params);
	}

	public static void logNewsCategoriesOpen() {
		logEvent(StatEvent.NEWS_CATEGORIES_OPEN);
	}

	public static void logNewsCategoryChanged(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		logEventWithParams(StatEvent.NEWS_CATEGORY_CHANGED, params);
	}

	/**
	 * The dialog name and fromTo are both passed through as given.
	 */
	public static void logAppUpdate(final String dialogName, final String fromTo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("dialog", dialogName);
		params.put("from_to", fromTo);
		logEventWithParams(StatEvent.APP_UPDATE, params);
	}
}
