/*
 * Lists what the activity's screen switcher must offer: showing and hiding each screen, back
 * handling, visible size, the folder picker callback and a safe-mode switch. The head, for
 * example, reaches it through controller.getUi().getFragments() to open suggestions for typed
 * text. Which screen the activity actually shows, and in what order, is up to the implementation.
 */
package ru.velralin.browser.ui;

import android.view.View;

import ru.velralin.browser.ui.bookmarks.Bookmark;
import ru.velralin.browser.ui.folders.FolderPickListener;

/**
 * Navigation between the main screens (browser, tab list, main page, secondary screens and the
 * overlay dialogs), reached from the activity as getFragments().
 */
public interface BrowserUiController2 {

	boolean handleBackPress();

	boolean isMainPageShown();

	boolean isBrowserShown();

	void resetMainPage();

	void attachMainPage();

	void hideMainPage();

	void refreshMainPage();

	void showAddFavorite();

	void showChangeFavorite(Bookmark bookmark);

	void showImportHistory(boolean force);

	void showSavePassword();

	void showBrowser();

	void showTabs();

	boolean isTabsVisible();

	void hideTabs();

	void hideAll();

	void showHome();

	void showMenu(View anchor);

	void showSuggest(String text);

	void hideSuggest();

	void showMoreApps();

	void showDownloads();

	void showBookmarks();

	void showHistory();

	void showCitySelect();

	void showSavedPages();

	void showAbout();

	void showRateSite();

	void showDefaultSettings();

	void showSettings(int startPage);

	int getVisibleWidth();

	int getVisibleHeight();

	/**
	 * The picked folder comes back to the given listener's onFolderPicked.
	 */
	void showFolders(FolderPickListener listener);

	void onPause();

	boolean isSafeMode();

	void enableSafeMode();

	void disableSafeMode();
}
