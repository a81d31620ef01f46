/*
 * Moves the browser UI between its screens by keeping a ScreenStack of tagged screens whose show
 * and hide callbacks attach, detach or reveal fragments and views. Full-page screens such as
 * history, bookmarks, about or settings go through showScreen. That method stacks them over the
 * browser screen but swaps them for one another. Dialogs, the tab list and the folder picker are
 * pushed on top instead. Most show methods check isTopFragment first so the same tag is not
 * stacked twice. handleBackPress lets the top fragment consume Back before it pops. Every screen
 * built here shares the router's fragmentManager, engine and decorView.
 */
package ru.velralin.browser.ui;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.quarevel.lib.appsinfo.AppsInfoProvider;
import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.ui.BaseFragment;
import com.quarevel.lib.ui.FragmentUtils;

import ru.common.ui.navigation.Screen;
import ru.common.ui.navigation.ScreenStack;
import ru.common.ui.navigation.TaggedScreen;
import ru.velralin.browser.app.AppMode;
import ru.velralin.browser.app.BrowserHost;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.downloader.DownloadListFragment;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.savepages.SavedPagesFragment;
import ru.velralin.browser.settings.SettingsFragment;
import ru.velralin.browser.settings.StatisticsConfirmDialog;
import ru.velralin.browser.settings.tablet.SettingsTabletScreen;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.statistics.TransitionType;
import ru.velralin.browser.suggest.SuggestFragment;
import ru.velralin.browser.ui.about.AboutFragment;
import ru.velralin.browser.ui.about.UrlOpener;
import ru.velralin.browser.ui.bookmarks.AddBookmarkDialog;
import ru.velralin.browser.ui.bookmarks.Bookmark;
import ru.velralin.browser.ui.bookmarks.BookmarksFoldersFragment;
import ru.velralin.browser.ui.bookmarks.ChangeBookmarkDialog;
import ru.velralin.browser.ui.city.CitySelectFragment;
import ru.velralin.browser.ui.folders.FolderPickListener;
import ru.velralin.browser.ui.folders.FoldersFragment;
import ru.velralin.browser.ui.head.HeadMode;
import ru.velralin.browser.ui.history.HistoryListFragment;
import ru.velralin.browser.ui.mainpage.MainPageBaseFragment;
import ru.velralin.browser.ui.mainpage.MainPageFragment;
import ru.velralin.browser.ui.mainpage.tablet.TabletMainPageFragment;
import ru.velralin.browser.ui.moreapp.AppsListFragment;
import ru.velralin.browser.ui.themes.SkinManager;
import ru.velralin.browser.ui.wizard.WizardFragment;
import ru.velralin.browser.util.ChildModeChecker;
import ru.velralin.sibnet_browser.R;

public final class MainScreenRouter implements BrowserUiController2 {
	/**
	 * Tablet settings view. The settings screen's show sets it on a TabletMainUi, and its hide
	 * clears it. handleBackPress reads it to find the statistics dialog.
	 */
	public SettingsTabletScreen tabletSettings;
	/**
	 * One Rect that getVisibleWidth and getVisibleHeight fill again on each call, so no new Rect
	 * is allocated per measurement.
	 */
	private Rect visibleFrame;
	public FragmentManager fragmentManager;
	/**
	 * Navigation history. Its top entry's tag is what isTopFragment, handleBackPress and
	 * showScreen compare against.
	 */
	public ScreenStack backStack;
	BrowserController engine;
	public View decorView;
	/**
	 * Changed only by enableSafeMode and disableSafeMode and read by isSafeMode. The router itself
	 * does not act on it.
	 */
	private boolean safeMode;

	/**
	 * Reads the engine and the activity window's decor view once, so the host must already have
	 * both when the router is built.
	 */
	public MainScreenRouter(BrowserHost host, FragmentManager fragmentManager2) {
		visibleFrame = new Rect();
		fragmentManager = fragmentManager2;
		backStack = new ScreenStack();
		engine = host.getEngine();
		decorView = host.getActivity().getWindow().getDecorView();
	}

	/**
	 * Returns true when Back was consumed here: by the top fragment, by closing the tablet
	 * statistics dialog, or by popping one screen. Returns false when the browser is on top or the
	 * stack is empty, leaving Back to the caller.
	 */
	@Override
	public final boolean handleBackPress() {
		int result;
		// With the browser screen on top nothing is popped, so Back never removes the browser
		// screen itself.
		if (!isTopFragment("browser_state")) {
			if (isTopFragment("bookmarks_folders_fragment")) {
				BaseFragment bookmarkFragment = BookmarksFoldersFragment.find(fragmentManager);
				if (bookmarkFragment != null && bookmarkFragment.isBackHandled()) {
					return true;
				}
			}
			if (isTopFragment("folders_fragment")) {
				BaseFragment folderFragment = FoldersFragment.find(fragmentManager);
				if (folderFragment != null && folderFragment.isBackHandled()) {
					return true;
				}
			}
			if (isTopFragment("about_fragment")) {
				BaseFragment aboutFragment = AboutFragment.findByTag(fragmentManager);
				if (aboutFragment != null && aboutFragment.isBackHandled()) {
					return true;
				}
			}
			if (isTopFragment("wizard_fragment")) {
				BaseFragment wizard = WizardFragment.findWizard(fragmentManager);
				if (wizard != null && wizard.isBackHandled()) {
					return true;
				}
			}
			if (isTopFragment(SettingsFragment.TAG)) {
				BaseFragment settings = SettingsFragment.find(fragmentManager);
				if (settings != null && settings.isBackHandled()) {
					return true;
				}
				// On tablets the statistics confirm dialog lives in the tablet settings' own
				// fragment manager, so it is looked up there and removed before the settings
				// screen is popped.
				if (tabletSettings != null) {
					StatisticsConfirmDialog staticsConfigDialog = StatisticsConfirmDialog.find(tabletSettings.fragmentManager);
					boolean handled = false;
					if (staticsConfigDialog != null) {
						staticsConfigDialog.removeThis();
						handled = true;
					}
					if (handled) {
						return true;
					}
				}
			}
			// Nothing handled Back above, so the top screen is popped, which returns to whatever
			// screen lies beneath it.
			if (backStack.size() > 0) {
				backStack.pop();
				result = 1;
			} else {
				result = 0;
			}
		} else {
			result = 0;
		}
		return result != 0;
	}

	/**
	 * False on an empty stack. TextUtils.equals also treats two null tags as equal.
	 */
	public final boolean isTopFragment(String tag) {
		return backStack.size() > 0 && TextUtils.equals(backStack.peek().tag, tag);
	}

	@Override
	public final boolean isMainPageShown() {
		return engine.getUi().isMainPageShown(fragmentManager);
	}

	@Override
	public final boolean isBrowserShown() {
		return isTopFragment("browser_state");
	}

	@Override
	public final void resetMainPage() {
		engine.getUi().hideFindOnPage();
		ActionBarMenuFragment.findOrAdd(fragmentManager).hideThis();
	}

	/**
	 * The head switches to edit mode only when the main page is attached while the browser screen
	 * is on top.
	 */
	@Override
	public final void attachMainPage() {
		engine.getUi().attachMainPage(fragmentManager);
		if (isTopFragment("browser_state")) {
			engine.getUi().showHeadAlert(HeadMode.EDIT, null);
		}
	}

	@Override
	public final void hideMainPage() {
		engine.getUi().hideMainPage(fragmentManager);
	}

	/**
	 * Tells the bookmarks fragment it is hidden, then tells the main page for the current layout
	 * that it is visible. Tablet screen types look up the tablet main page and other types look up
	 * the phone one, so at most one page gets onHiddenChanged(false).
	 */
	@Override
	public final void refreshMainPage() {
		int appMode;
		Fragment fragment = BookmarksFoldersFragment.find(fragmentManager);
		if (fragment != null) {
			fragment.onHiddenChanged(true);
		}
		appMode = KMApplication.getScreenType();
		MainPageBaseFragment tabletPage = null;
		MainPageFragment mainPage = null;
		if (appMode == AppMode.SMALL_TABLET || appMode == AppMode.BIG_TABLET) {
			tabletPage = TabletMainPageFragment.find(fragmentManager);
		} else {
			mainPage = MainPageFragment.findFragment(fragmentManager);
		}
		if (tabletPage != null) {
			tabletPage.onHiddenChanged(false);
		} else if (mainPage != null) {
			mainPage.onHiddenChanged(false);
		}
	}

	/**
	 * Each dialog screen below follows the same pattern: its show finds or creates the dialog and
	 * attaches it, and its hide detaches it by the same tag the screen carries.
	 */
	@Override
	public final void showAddFavorite() {
		if (!isTopFragment("add_favorite_dialog")) {
			backStack.push(new TaggedScreen("add_favorite_dialog") {
				@Override
				public final void show() {
					super.show();
					AddBookmarkDialog.findOrCreate(fragmentManager).attachThis();
				}

				@Override
				public final void hide() {
					super.hide();
					FragmentUtils.detachFragmentByTag(fragmentManager, "add_favorite_dialog");
				}
			}, true);
		}
	}

	/**
	 * The bookmark is captured by the screen and set on the dialog at every show, so the dialog
	 * gets it back each time the screen is shown again.
	 */
	@Override
	public final void showChangeFavorite(final Bookmark bookmark) {
		if (!isTopFragment("change_favorite_dialog")) {
			backStack.push(new TaggedScreen("change_favorite_dialog") {
				@Override
				public final void show() {
					super.show();
					ChangeBookmarkDialog dialog = ChangeBookmarkDialog.obtain(fragmentManager);
					dialog.bookmark = bookmark;
					dialog.attachThis();
				}

				@Override
				public final void hide() {
					super.hide();
					FragmentUtils.detachFragmentByTag(fragmentManager, "change_favorite_dialog");
				}
			}, true);
		}
	}

	/**
	 * With force set, the dialog is shown at most once. The preference defaults to true, is
	 * cleared before showing, and any later forced call returns early. Without force the
	 * preference is neither read nor changed.
	 */
	@Override
	public final void showImportHistory(boolean force) {
		if (force) {
			BrowserHost host = (BrowserHost) engine.getContext();
			if (!host.getSettings().getPreferences().getBoolean("IS_SHOW_IMPORT_HISTORY", true)) {
				return;
			}
			host.getSettings().setBoolean("IS_SHOW_IMPORT_HISTORY", false);
		}
		if (!isTopFragment("import_history_dialog")) {
			backStack.push(new TaggedScreen("import_history_dialog") {
				@Override
				public final void show() {
					super.show();
					ImportHistoryDialog.showImportHistoryDialog(fragmentManager).attachThis();
				}

				@Override
				public final void hide() {
					super.hide();
					FragmentUtils.detachFragmentByTag(fragmentManager, "import_history_dialog");
				}
			}, true);
		}
	}

	@Override
	public final void showSavePassword() {
		if (!isTopFragment("save_password_dialog")) {
			backStack.push(new TaggedScreen("save_password_dialog") {
				@Override
				public final void show() {
					super.show();
					SavePasswordDialog.showSavePasswordDialog(fragmentManager).attachThis();
				}

				@Override
				public final void hide() {
					super.hide();
					FragmentUtils.detachFragmentByTag(fragmentManager, "save_password_dialog");
				}
			}, true);
		}
	}

	/**
	 * The browser screen goes through showScreen. On an empty stack, or with another screen on
	 * top, it replaces the top, so the browser screen is not stacked over full-page screens.
	 */
	@Override
	public final void showBrowser() {
		if (!isTopFragment("browser_state")) {
			showScreen(new TaggedScreen("browser_state") {
				@Override
				public final void show() {
					super.show();
					((FrameLayout) decorView.findViewById(android.R.id.content)).findViewById(R.id.ui_main_web_layer).setVisibility(View.VISIBLE);
					engine.getUi().showHeadAlert(HeadMode.EDIT, null);
					// No tabs opens a new one. Tabs with none current selects the first. Otherwise
					// the current tab resumes.
					if (engine.getTabs().size() == 0) {
						engine.openNewTab();
					} else if (engine.getCurrentTab() == null) {
						engine.selectTab((Tab) engine.getTabs().get(0), false);
					} else {
						engine.resumeCurrentTab();
					}
				}

				@Override
				public final void hide() {
					super.hide();
					((FrameLayout) decorView.findViewById(android.R.id.content)).findViewById(R.id.ui_main_web_layer).setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * The tab list is pushed on top of any screen rather than replacing it. The open event is
	 * logged only when the list was not already on top.
	 */
	@Override
	public final void showTabs() {
		if (!isTopFragment("tabs_fragment")) {
			backStack.push(new TaggedScreen("tabs_fragment") {
				@Override
				public final void show() {
					super.show();
					engine.getUi().openTabList(fragmentManager);
				}

				@Override
				public final void hide() {
					super.hide();
					engine.getUi().closeTabList(fragmentManager);
				}
			});
			StatsEvents.logOpenWindow("tabs", engine.getSettings().isChildModeEnabled());
		}
	}

	@Override
	public final boolean isTabsVisible() {
		return isTopFragment("tabs_fragment");
	}

	@Override
	public final void hideTabs() {
		if (isTopFragment("tabs_fragment")) {
			backStack.pop();
		}
	}

	/**
	 * Pops every screen above the nearest browser screen. If none is found the stack is emptied.
	 * showBrowser is then a no-op when the browser is on top, and puts it back otherwise.
	 */
	@Override
	public final void hideAll() {
		while (backStack.size() > 0 && !isTopFragment("browser_state")) {
			backStack.pop();
		}
		showBrowser();
	}

	/**
	 * The browser screen must be on the stack first, so attachMainPage sees it on top and switches
	 * the head to edit mode.
	 */
	@Override
	public final void showHome() {
		showBrowser();
		attachMainPage();
	}

	@Override
	public final void showMenu(View anchor) {
		ActionBarMenuFragment.findOrAdd(fragmentManager).showThis();
	}

	/**
	 * Only the current tab's web view is paused. Other tabs and a tab without a web view are
	 * skipped.
	 */
	@Override
	public final void onPause() {
		Tab tab = engine.getCurrentTab();
		if (tab != null && tab.webView != null) {
			tab.webView.onPause();
		}
	}

	@Override
	public final boolean isSafeMode() {
		return safeMode;
	}

	@Override
	public final void enableSafeMode() {
		safeMode = true;
	}

	@Override
	public final void disableSafeMode() {
		safeMode = false;
	}

	/**
	 * Empty or null text hides the suggest fragment. Any other text is written as the "query"
	 * argument, and the fragment then refreshes from it.
	 */
	@Override
	public final void showSuggest(String text) {
		SuggestFragment suggestFragment = SuggestFragment.getOrAdd(fragmentManager);
		if (TextUtils.isEmpty(text)) {
			suggestFragment.hideThis();
			return;
		}
		suggestFragment.getArguments().putString("query", text);
		suggestFragment.refresh();
	}

	@Override
	public final void hideSuggest() {
		SuggestFragment byTag = SuggestFragment.findByTag(fragmentManager);
		if (byTag != null) {
			byTag.hideThis();
		}
	}

	/**
	 * More apps is a full-page screen, so it replaces another full-page screen or stacks over the
	 * browser.
	 */
	@Override
	public final void showMoreApps() {
		if (!isTopFragment("more_apps_fragment")) {
			showScreen(new TaggedScreen("more_apps_fragment") {
				@Override
				public final void show() {
					super.show();
					AppsListFragment moreApps = (AppsListFragment) fragmentManager.findFragmentByTag("more_apps_fragment");
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					// An absent fragment comes from getOrCreate. A detached one is re-attached in
					// this transaction. One already attached just gets a new app list.
					if (moreApps == null) {
						moreApps = AppsListFragment.getOrCreate(fragmentManager);
					} else if (moreApps.isDetached()) {
						transaction.attach(moreApps);
					}
					// The list leaves out the app's own package, so the browser does not offer
					// itself.
					moreApps.apps = AppsInfoProvider.getInstance().getAppsExcluding(engine.getContext().getPackageName());
					transaction.commit();
					engine.getUi().showHeadAlert(HeadMode.TITLE, LocaleStrings.getInstance().getString(R.string.kmlib_more_apps));
				}

				@Override
				public final void hide() {
					super.hide();
					FragmentUtils.detachFragmentByTag(fragmentManager, "more_apps_fragment");
				}
			});
		}
	}

	@Override
	public final void showDownloads() {
		if (!isTopFragment("DownloadListFragment")) {
			TaggedScreen showDownloadFragment = new TaggedScreen("DownloadListFragment") {
				@Override
				public final void show() {
					super.show();
					DownloadListFragment.getOrAddFragment(fragmentManager).attachThis();
					engine.getUi().showHeadAlert(HeadMode.TITLE, LocaleStrings.getInstance().getString(R.string.settings_downloads));
				}

				@Override
				public final void hide() {
					super.hide();
					FragmentUtils.detachFragmentByTag(fragmentManager, "DownloadListFragment");
				}
			};
			showScreen(showDownloadFragment);
			StatsEvents.logOpenWindow("downloads", engine.getSettings().isChildModeEnabled());
		}
	}

	/**
	 * Bookmarks is a full-page screen whose hide also refreshes the main page. The open event is
	 * logged only when bookmarks was not already on top.
	 */
	@Override
	public final void showBookmarks() {
		if (!isTopFragment("bookmarks_folders_fragment")) {
			showScreen(new TaggedScreen("bookmarks_folders_fragment") {
				@Override
				public final void show() {
					super.show();
					BookmarksFoldersFragment.getOrAdd(fragmentManager).attachThis();
					engine.getUi().showHeadAlert(HeadMode.TITLE, LocaleStrings.getInstance().getString(R.string.settings_bookmarks));
				}

				@Override
				public final void hide() {
					super.hide();
					FragmentUtils.detachFragmentByTag(fragmentManager, "bookmarks_folders_fragment");
					// The update is scheduled only while the phone main page is visible, so edits
					// made in bookmarks show up there.
					MainPageFragment fragment = MainPageFragment.findFragment(fragmentManager);
					if (fragment != null && !fragment.isHidden()) {
						fragment.scheduleUpdate();
					}
				}
			});
			StatsEvents.logOpenWindow("bookmarks", engine.getSettings().isChildModeEnabled());
		}
	}

	@Override
	public final void showHistory() {
		if (!isTopFragment("HistoryListFragment")) {
			TaggedScreen showHistoryFragment = new TaggedScreen("HistoryListFragment") {
				@Override
				public final void show() {
					super.show();
					HistoryListFragment.getOrAddInstance(fragmentManager).attachThis();
					engine.getUi().showHeadAlert(HeadMode.TITLE, LocaleStrings.getInstance().getString(R.string.settings_history));
				}

				@Override
				public final void hide() {
					super.hide();
					FragmentUtils.detachFragmentByTag(fragmentManager, "HistoryListFragment");
				}
			};
			showScreen(showHistoryFragment);
			StatsEvents.logOpenWindow("history", engine.getSettings().isChildModeEnabled());
		}
	}

	@Override
	public final void showCitySelect() {
		if (!isTopFragment(CitySelectFragment.TAG)) {
			showScreen(new TaggedScreen(CitySelectFragment.TAG) {
				@Override
				public final void show() {
					super.show();
					CitySelectFragment.getOrAddFragment(fragmentManager).attachThis();
					engine.getUi().showHeadAlert(HeadMode.TITLE, LocaleStrings.getInstance().getString(R.string.city_select));
				}

				@Override
				public final void hide() {
					super.hide();
					FragmentUtils.detachFragmentByTag(fragmentManager, CitySelectFragment.TAG);
				}
			});
		}
	}

	@Override
	public final void showSavedPages() {
		if (!isTopFragment(SavedPagesFragment.TAG)) {
			showScreen(new TaggedScreen(SavedPagesFragment.TAG) {
				@Override
				public final void show() {
					super.show();
					SavedPagesFragment.show(fragmentManager).attachThis();
					engine.getUi().showHeadAlert(HeadMode.TITLE, LocaleStrings.getInstance().getString(R.string.saved_pages));
				}

				@Override
				public final void hide() {
					super.hide();
					FragmentUtils.detachFragmentByTag(fragmentManager, SavedPagesFragment.TAG);
				}
			});
			StatsEvents.logOpenWindow("saved_pages", engine.getSettings().isChildModeEnabled());
		}
	}

	/**
	 * The about fragment is created once with its URL opener and later re-attached. Its logo is
	 * set again on every show.
	 */
	@Override
	public final void showAbout() {
		if (!isTopFragment("about_fragment")) {
			showScreen(new TaggedScreen("about_fragment") {
				@Override
				public final void show() {
					super.show();
					AboutFragment aboutFragment = (AboutFragment) fragmentManager.findFragmentByTag("about_fragment");
					FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
					if (aboutFragment == null) {
						aboutFragment = AboutFragment.newInstance();
						aboutFragment.urlOpener = new UrlOpener() {
							@Override
							public final void openUrl(String url) {
								hideSuggest();
								boolean newTab = true;
								if (isBrowserShown()) {
									newTab = false;
								} else {
									showBrowser();
								}
								engine.loadUrl(url, false, newTab, TransitionType.ABOUT, null);
							}
						};
						beginTransaction.replace(R.id.fragment_container, aboutFragment, "about_fragment");
					} else if (aboutFragment.isDetached()) {
						beginTransaction.attach(aboutFragment);
					}
					SkinManager.getCurrent();
					aboutFragment.logoResId = R.drawable.img_about_logo;
					beginTransaction.commit();
					engine.getUi().showHeadAlert(HeadMode.TITLE, LocaleStrings.getInstance().getString(R.string.kmlib_about));
				}

				@Override
				public final void hide() {
					super.hide();
					FragmentUtils.detachFragmentByTag(fragmentManager, "about_fragment");
				}
			});
		}
	}

	@Override
	public final void showRateSite() {
		if (!isTopFragment("rate_site_dialog")) {
			backStack.push(new TaggedScreen("rate_site_dialog") {
				@Override
				public final void show() {
					super.show();
					RateSiteDialog.showRateSiteDialog(fragmentManager).attachThis();
				}

				@Override
				public final void hide() {
					super.hide();
					FragmentUtils.detachFragmentByTag(fragmentManager, "rate_site_dialog");
				}
			}, true);
		}
	}

	/**
	 * Page 0 is the start page passed to the tablet settings screen.
	 */
	@Override
	public final void showDefaultSettings() {
		showSettings(0);
	}

	/**
	 * On a TabletMainUi the settings are a view, not a fragment: show builds a new
	 * SettingsTabletScreen each time and adds its root view to its container. hide removes that
	 * view and clears tabletSettings. Other UIs attach SettingsFragment instead.
	 */
	@Override
	public final void showSettings(final int startPage) {
		if (!isTopFragment(SettingsFragment.TAG)) {
			showScreen(new TaggedScreen(SettingsFragment.TAG) {
				@Override
				public final void show() {
					super.show();
					if (engine.getUi() instanceof TabletMainUi) {
						tabletSettings = new SettingsTabletScreen(engine, startPage);
						SettingsTabletScreen settings = tabletSettings;
						// The screen's spiceManager is started only if it is not running yet, and
						// hide asks it to stop only when it is started.
						if (!settings.spiceManager.isStarted()) {
							settings.spiceManager.start(KMApplication.getAppContext());
						}
						settings.fragmentContainer.addView(settings.rootView);
					} else {
						SettingsFragment.attach(fragmentManager).attachThis();
					}
					engine.getUi().showHeadAlert(HeadMode.TITLE, LocaleStrings.getInstance().getString(R.string.settings_title));
				}

				@Override
				public final void hide() {
					super.hide();
					if (engine.getUi() instanceof TabletMainUi) {
						SettingsTabletScreen settings = tabletSettings;
						if (settings.spiceManager.isStarted()) {
							settings.spiceManager.shouldStop();
						}
						settings.fragmentContainer.removeView(settings.rootView);
						// Cleared so handleBackPress does not look for a statistics dialog in
						// settings that are gone.
						tabletSettings = null;
						return;
					}
					FragmentUtils.detachFragmentByTag(fragmentManager, SettingsFragment.TAG);
				}
			});
		}
	}

	/**
	 * Width of the window's visible display frame, refreshed into the shared Rect on each call.
	 */
	@Override
	public final int getVisibleWidth() {
		decorView.getWindowVisibleDisplayFrame(visibleFrame);
		return visibleFrame.width();
	}

	/**
	 * A frame top of 0 is taken as the status bar not being counted, so the status bar height is
	 * used instead. Example: bottom 1920 with top 0 and a status bar of 72 gives 1848, while top
	 * 63 gives 1857.
	 */
	@Override
	public final int getVisibleHeight() {
		int visibleTop;
		decorView.getWindowVisibleDisplayFrame(visibleFrame);
		int top = visibleFrame.top;
		if (top == 0) {
			visibleTop = ChildModeChecker.getStatusBarHeight(engine.getContext());
		} else {
			visibleTop = top;
		}
		return visibleFrame.bottom - visibleTop;
	}

	/**
	 * The folder picker is pushed with no isTopFragment check, so each call adds a new folders
	 * screen. The listener is set on the fragment at every show.
	 */
	@Override
	public final void showFolders(final FolderPickListener folderPickListener) {
		backStack.push(new TaggedScreen("folders_fragment") {
			@Override
			public final void show() {
				super.show();
				FoldersFragment obtain = FoldersFragment.obtain(fragmentManager);
				obtain.listener = folderPickListener;
				obtain.attachThis();
			}

			@Override
			public final void hide() {
				super.hide();
				FragmentUtils.detachFragmentByTag(fragmentManager, "folders_fragment");
			}
		}, true);
	}

	// Screens opened over the browser are pushed; otherwise they replace the current top screen.
	private void showScreen(Screen screen) {
		boolean replace;
		// Only a browser screen on top is kept underneath. Example: from [browser] opening history
		// gives [browser, history], and opening bookmarks next gives [browser, bookmarks], so Back
		// returns to the browser.
		if (backStack.size() > 0 && TextUtils.equals(backStack.peek().tag, "browser_state")) {
			replace = false;
		} else {
			replace = true;
		}
		if (replace) {
			backStack.replaceTop(screen);
		} else {
			backStack.push(screen);
		}
	}
}
