/*
 * Owns the tab list and the current tab and turns UI actions into WebView calls on them. createTab
 * adds a tab and its view; selectTab pauses the previous tab's WebView and shows or hides the
 * start page by whether the tab has a URL; closeTab picks a neighbour or opens a fresh tab. The
 * loadUrl overloads chain typed text to a URL or search, then to a tab, creating one when needed
 * and within MAX_TABS. ui must be set with setUi before any tab, load or theme call, since these
 * use it without a null check. The database and news manager are created on first use.
 */
package ru.velralin.browser.engine;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import ru.velralin.browser.app.AppSettings;
import ru.velralin.browser.app.BrowserHost;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.db.DatabaseHelper;
import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.savepages.SavePageCallback;
import ru.velralin.browser.savepages.SavedPage;
import ru.velralin.browser.savepages.SavedPagesStore;
import ru.velralin.browser.settings.SearchEnginesHolder;
import ru.velralin.browser.settings.news.NewsCategoriesManager;
import ru.velralin.browser.statistics.BookmarkKind;
import ru.velralin.browser.statistics.StatisticsManager;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.statistics.StatsManager;
import ru.velralin.browser.statistics.TransitionType;
import ru.velralin.browser.statistics.UrlSourceType;
import ru.velralin.browser.ui.BrowserUi;
import ru.velralin.browser.util.ChildModeChecker;
import ru.velralin.sibnet_browser.R;

/**
 * The browser engine: the open tabs, loading and searching, tab switching and the settings and
 * dialogs the tabs share.
 */
public class BrowserController implements EngineHost {

    /** Tabs open at most at once. */
    public static final int MAX_TABS = 16;

    /**
     * Source of the activity, settings and preferences.
     */
    final BrowserHost host;
    final TabList tabList = new TabList();
    final AppSettings settings;
    final BrowserDialogs dialogs;
    BrowserUi ui;
    /**
     * Null before the first selection and briefly while the current tab is being closed.
     */
    Tab currentTab;
    DatabaseHelper database;
    NewsCategoriesManager newsCategoriesManager;

    public BrowserController(BrowserHost host) {
        this.host = host;
        this.settings = host.getAppSettings();
        // Dialogs are built from the host's activity at construction, so it must exist by then.
        this.dialogs = new BrowserDialogs(host.getActivity(), host);
    }

    public void setUi(BrowserUi ui) {
        this.ui = ui;
    }

    public BrowserUi getUi() {
        return ui;
    }

    public BrowserHost getHost() {
        return host;
    }

    public FragmentActivity getActivity() {
        return host.getActivity();
    }

    public Context getContext() {
        return host.getActivity();
    }

    public KMApplication getAppContext() {
        return KMApplication.getInstance();
    }

    public AppSettings getSettings() {
        return settings;
    }

    public BrowserDialogs getDialogs() {
        return dialogs;
    }

    public DatabaseHelper getDatabase() {
        if (database == null) {
            // Uses the application context, so the helper does not hold the activity.
            database = new DatabaseHelper(getActivity().getApplicationContext());
        }
        return database;
    }

    public NewsCategoriesManager getNewsCategoriesManager() {
        if (newsCategoriesManager == null) {
            newsCategoriesManager = new NewsCategoriesManager(host);
        }
        return newsCategoriesManager;
    }

    /** The start page fragment under the web layer (phone or tablet); null before it is first attached. The screenshot swiper reads it. */
    public ru.velralin.browser.ui.mainpage.MainPageBaseFragment getMainPage() {
        android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
        return KMApplication.isTablet() ? ru.velralin.browser.ui.mainpage.tablet.TabletMainPageFragment.find(fm) : ru.velralin.browser.ui.mainpage.MainPageFragment.findFragment(fm);
    }

    // ---------------------------------------------------------------- tabs

    public List<Tab> getTabs() {
        // The live list, not a copy.
        return tabList.tabs;
    }

    public TabList getTabList() {
        return tabList;
    }

    @Override
    public Tab getCurrentTab() {
        return currentTab;
    }

    public boolean hasOpenTab() {
        return !tabList.isEmpty();
    }

    public boolean canOpenNewTab() {
        // With 16 tabs open, openNewTab and loadUrl return without opening one.
        return tabList.tabs.size() < MAX_TABS;
    }

    /** Opens a blank tab (the start page shows over it) and selects it. */
    public void openNewTab() {
        if (!canOpenNewTab()) {
            return;
        }
        Tab tab = createTab();
        StatsEvents.logCreateNewTab(settings.isChildModeEnabled());
        // The new tab is selected with animation, then the start page is attached over it.
        selectTab(tab, true);
        ui.getFragments().attachMainPage();
    }

    Tab createTab() {
        Tab tab = new Tab(this);
        // Appended at the end, and the UI gets the tab's WebView to show.
        tabList.tabs.add(tab);
        ui.createTabView(tab, tab.webView);
        return tab;
    }

    public void selectTab(int index) {
        // Out-of-range indexes are ignored.
        if (index >= 0 && index < tabList.tabs.size()) {
            selectTab(tabList.tabs.get(index), false);
        }
    }

    public void selectTab(Tab tab, boolean animate) {
        // Switching pauses the old tab's WebView and logs the new tab's id; reselecting the
        // current tab skips both.
        if (currentTab != null && currentTab != tab) {
            StatisticsManager.getInstance().client.logSwitchTab(String.valueOf(tab.id));
            currentTab.inForeground = false;
            if (currentTab.webView != null) {
                currentTab.webView.onPause();
            }
        }
        currentTab = tab;
        tab.inForeground = true;
        ui.selectTab(tab, animate);
        ui.resumeTabs();
        // A tab without a URL shows the start page; one with a page hides it.
        if (UrlUtils.isBlank(tab.url)) {
            ui.getFragments().attachMainPage();
        } else {
            ui.getFragments().hideMainPage();
        }
    }

    public void closeTab(int index) {
        if (index >= 0 && index < tabList.tabs.size()) {
            closeTab(tabList.tabs.get(index));
        }
    }

    /** Closes a tab; the neighbour becomes current, and closing the last one opens a new one. */
    public void closeTab(Tab tab) {
        // A tab not in the list is ignored, so a second close does nothing.
        int index = tabList.tabs.indexOf(tab);
        if (index < 0) {
            return;
        }
        // The UI is told while the tab is still in the list and not yet destroyed.
        ui.onTabClosed(tab);
        ui.destroyTab(tab);
        tabList.tabs.remove(index);
        tab.destroy();
        StatsEvents.logDeleteTab();
        StatisticsManager.getInstance().client.logCloseTab(String.valueOf(tab.id));
        if (tab == currentTab) {
            currentTab = null;
            if (tabList.isEmpty()) {
                openNewTab();
            } else {
                // The tab that followed the closed one takes its index; closing index 3 of 4 tabs
                // selects the new last, index 2.
                selectTab(tabList.tabs.get(Math.min(index, tabList.tabs.size() - 1)), false);
            }
        } else {
            // Closing a background tab leaves the current one selected and only resumes the views.
            ui.resumeTabs();
        }
    }

    /** Closes every tab. */
    public void release() {
        // Tabs are destroyed without close statistics, and no new tab is opened, so currentTab
        // ends null.
        for (Tab tab : tabList.tabs) {
            ui.destroyTab(tab);
            tab.destroy();
        }
        tabList.tabs.clear();
        currentTab = null;
    }

    public void resumeCurrentTab() {
        if (currentTab != null) {
            currentTab.onActivated();
            ui.selectTab(currentTab, false);
        }
    }

    public void reloadCurrentTab() {
        if (currentTab != null) {
            currentTab.refresh();
        }
    }

    /** Reloads the current page once its safe-surf state asked for a refresh. */
    public void refreshCurrentTab() {
        if (currentTab != null) {
            currentTab.needsRefresh = false;
            currentTab.refresh();
        }
    }

    public void reloadPage() {
        reloadCurrentTab();
    }

    /** Searches for the address of a page that could not be loaded. */
    public void searchForPage() {
        if (currentTab != null && currentTab.url != null) {
            // The failed address is URL-encoded and put into the search engine's format string.
            loadUrl(currentTab, String.format(SearchEnginesHolder.getInstance().buildSearchUrl(), Uri.encode(currentTab.url)), TransitionType.MANUAL, UrlSourceType.SEARCH);
        }
    }

    public void openNetworkSettings() {
        getActivity().startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    /** Closes the current tab's popup window. */
    public void backWindow() {
        if (currentTab != null && currentTab.subWindowWebView != null) {
            ((BrowserWebView) currentTab.webView).getWebChromeClient().onCloseWindow(currentTab.subWindowWebView);
        }
    }

    public void onTabAttached(Tab tab) {
        tab.updateLayout();
    }

    public void onTabDetached(Tab tab) {
        // Detached background tabs are paused; the current tab keeps running.
        if (tab.webView != null && tab != currentTab) {
            tab.webView.onPause();
        }
    }

    public void onViewRemoved() {
        if (currentTab != null && currentTab.webView != null) {
            currentTab.webView.clearFocus();
        }
    }

    /** A tab's page, title, progress or verdict changed. */
    void onTabChanged(Tab tab) {
        // Only the foreground tab updates the head, safe-surf state and theme.
        if (tab.inForeground) {
            ui.updateHead(tab);
            ui.updateSafeSurfState(tab);
            ui.updateSafeMode(tab);
            // the head follows the page's safe mode (set by the verdict)
            ui.applyTheme();
            // The start page is only hidden here; selectTab is what attaches it for blank tabs.
            if (!UrlUtils.isBlank(tab.url)) {
                ui.getFragments().hideMainPage();
            }
        }
    }

    // ---------------------------------------------------------------- loading

    /** Loads typed text: a URL as it is, anything else as a search. */
    public void loadUrl(String text, boolean fromSuggest) {
        // toUrl returns null for text that is not a URL; the trimmed text then becomes a search
        // query.
        String url = UrlUtils.toUrl(text);
        UrlSourceType source;
        if (url == null) {
            url = String.format(SearchEnginesHolder.getInstance().buildSearchUrl(), Uri.encode(text.trim()));
            source = fromSuggest ? UrlSourceType.SUGGEST_SEARCH : UrlSourceType.SEARCH;
        } else {
            source = fromSuggest ? UrlSourceType.SUGGEST_URL : UrlSourceType.URL;
        }
        // Typed text goes to the current tab (newTab false) unless no tab exists yet.
        loadUrl(url, fromSuggest, false, TransitionType.MANUAL, source);
    }

    public void loadUrl(String url, boolean fromSuggest, boolean newTab, TransitionType transition, UrlSourceType source) {
        // A blank tab that the caller has just opened for the page takes it.
        if (currentTab == null || (newTab && !currentTab.isStartPage())) {
            // At the tab limit the load is dropped.
            if (!canOpenNewTab()) {
                return;
            }
            Tab tab = createTab();
            selectTab(tab, true);
        }
        loadUrl(currentTab, url, transition, source);
    }

    public void loadUrl(Tab tab, String url, TransitionType transition, UrlSourceType source) {
        if (tab == null) {
            // A null tab goes through the overload above with newTab true, which opens a tab
            // unless the current one is the start page.
            loadUrl(url, false, true, transition, source);
            return;
        }
        // Stored on the tab before the WebView loads; any resourceInterceptor from the previous
        // page is cleared.
        tab.transitionType = transition;
        tab.url = url;
        tab.resourceInterceptor = null;
        // Only the current tab switches the screen to the browser.
        if (tab == currentTab) {
            ui.getFragments().showBrowser();
            ui.getFragments().hideMainPage();
        }
        tab.webView.loadUrl(url);
    }

    public void openSavedPage(SavedPage page) {
        if (currentTab == null) {
            openNewTab();
        }
        currentTab.transitionType = TransitionType.MANUAL;
        currentTab.url = page.url;
        // The screen switches only when the store opened the page; the tab's URL is set either
        // way.
        if (SavedPagesStore.getInstance().open(currentTab, page)) {
            ui.getFragments().showBrowser();
            ui.getFragments().hideMainPage();
        }
    }

    /** Hands non-web schemes (market:, tel:, mailto:, intent:) to other apps. */
    boolean handleExternalUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Null and web-handled schemes stay in the WebView; false tells the caller to load it
        // there.
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "about".equals(scheme)
                || "file".equals(scheme) || "data".equals(scheme) || "javascript".equals(scheme)) {
            return false;
        }
        try {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    public void goBack() {
        // Without back history the home screen is shown instead.
        if (currentTab != null && currentTab.canGoBack()) {
            currentTab.goBack();
        } else {
            ui.getFragments().showHome();
        }
    }

    /** Lets a page the safe-surf warning stopped go on. */
    public void proceed() {
        if (currentTab != null) {
            currentTab.safeSurfVerdict = ru.velralin.browser.safesurf.SafeSurfVerdict.ERROR;
            currentTab.refreshView();
        }
    }

    public void resumeLoading() {
        reloadCurrentTab();
    }

    public void showHomePage() {
        ui.getFragments().showHome();
    }

    // ---------------------------------------------------------------- find

    public void findAllAsync(String text) {
        if (currentTab != null) {
            // Find acts on the current tab only; with none it does nothing.
            currentTab.webView.findAllAsync(text);
        }
    }

    public void findNext() {
        if (currentTab != null) {
            // findNext(true) moves forward, false backward.
            currentTab.webView.findNext(true);
        }
    }

    public void findPrevious() {
        if (currentTab != null) {
            currentTab.webView.findNext(false);
        }
    }

    // ---------------------------------------------------------------- state and features

    public void setIncognito(boolean incognito) {
        // Every open tab stops, or resumes, saving form data.
        settings.incognito = incognito;
        for (Tab tab : tabList.tabs) {
            tab.webView.getSettings().setSaveFormData(!incognito);
        }
        ui.applyTheme();
    }

    public void setChildMode(boolean enabled, String password) {
        // A null password turns child mode off.
        settings.setChildPassword(enabled ? password : null);
        SearchEnginesHolder.getInstance().reload();
        ui.applyTheme();
        for (Tab tab : tabList.tabs) {
            tab.refreshView();
        }
    }

    /** Applies the statistics switch of the settings. */
    public void updateStatistics() {
        // Defaults to enabled when the preference was never set; both managers get the same value.
        boolean enabled = host.getSettings().getPreferences().getBoolean("SPUTNIK_STATS", true);
        StatsManager.setEnabled(enabled);
        StatisticsManager.enabled = enabled;
    }

    /** The current page's info dialog (the head's lock icon). */
    public void showPageInfo() {
        dialogs.showPageInfo(currentTab, false, null);
    }

    public void hideCustomView() {
        ui.hideCustomView();
    }

    /** Stores the current page's favicon with its history rows. */
    public void updateFavicon(Bitmap favicon) {
        // Nothing is stored without a page or in incognito.
        if (favicon == null || currentTab == null || currentTab.url == null || settings.incognito) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed to PNG at full quality; every history row whose URL equals the tab's URL
        // exactly gets the bytes.
        favicon.compress(Bitmap.CompressFormat.PNG, 100, out);
        ContentValues values = new ContentValues();
        values.put(HistoryColumn.FAVICON.toString(), out.toByteArray());
        getActivity().getContentResolver().update(DataHistoryProvider.historyUri, values,
                HistoryColumn.URL.toString() + " = ?", new String[]{currentTab.url});
    }

    public void onBookmarkRemoved(boolean favourite) {
        if (currentTab != null) {
            currentTab.bookmarkState.updateState(currentTab.url);
            ui.refreshBookmarksButton();
        }
    }

    /** Saves the current page as a web archive for offline reading. */
    public void savePage() {
        final Tab tab = currentTab;
        if (tab == null || tab.webView == null || tab.url == null) {
            ui.showPageSavedToast(false);
            return;
        }
        final SavedPagesStore store = SavedPagesStore.getInstance();
        // Named by the current time in milliseconds with an .mht extension inside the store's
        // directory.
        String path = store.getStorageDir() + File.separator + System.currentTimeMillis() + ".mht";
        StatsEvents.logAddSavePage(tab.url, settings.isChildModeEnabled());
        // Logged before the archive is written.
        StatisticsManager.getInstance().sendEvent(String.valueOf(tab.id), tab.url, BookmarkKind.SAVED_PAGE);
        // The callback files the archive in the store, newest first, then tells the head.
        tab.webView.saveWebArchive(path, false, new SavePageCallback(store, tab.getTitle(), tab.url, path, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String savedPath) {
                // A null path means saving failed; the toast reports either outcome.
                ui.showPageSavedToast(savedPath != null);
            }
        }));
    }

    /** Bookmarks the current page into folder folderId (2 is the favourites folder). */
    public void addBookmark(String title, boolean titleEdited, int folderId) {
        if (currentTab == null || currentTab.url == null) {
            return;
        }
        ru.velralin.browser.ui.bookmarks.BookmarkStore store = ru.velralin.browser.ui.bookmarks.StoreProvider.getInstance();
        store.session = settings;
        // The bookmark stores the URL the saved pages store resolves, while the bookmark state
        // check below uses the raw tab URL.
        String url = SavedPagesStore.getInstance().resolveUrl(currentTab.url);
        // folderId 2 also marks the bookmark as a favourite.
        store.addBookmark(url, title, currentTab.getFavicon(), folderId == 2, titleEdited, folderId);
        StatisticsManager.getInstance().sendEvent(String.valueOf(currentTab.id), url, folderId == 2 ? BookmarkKind.FAVORITE : BookmarkKind.BOOKMARK);
        currentTab.bookmarkState.updateState(currentTab.url);
        ui.refreshBookmarksButton();
    }

    /** Stores an edited bookmark; the bookmarks screen under the edit dialog lists the change. */
    public void updateBookmark(ru.velralin.browser.ui.bookmarks.Bookmark bookmark) {
        ru.velralin.browser.ui.bookmarks.StoreProvider.getInstance().updateBookmark(bookmark);
        ru.velralin.browser.ui.bookmarks.BookmarksFoldersFragment screen = ru.velralin.browser.ui.bookmarks.BookmarksFoldersFragment.find(getActivity().getSupportFragmentManager());
        // Without the screen there is nothing to refresh.
        if (screen != null) {
            screen.adapter.updateData();
        }
    }

    private ru.velralin.browser.db.history.BookmarkImporter bookmarkImporter;

    /** Imports bookmarks and history of the other browsers in the background. */
    public void importHistory() {
        if (bookmarkImporter == null) {
            bookmarkImporter = new ru.velralin.browser.db.history.BookmarkImporter();
        }
        // A new import starts only if none ran or the last one finished; a call during an import
        // does nothing.
        if (bookmarkImporter.importTask == null || bookmarkImporter.importTask.getStatus() == android.os.AsyncTask.Status.FINISHED) {
            bookmarkImporter.importTask = new ru.velralin.browser.db.history.ImportTask(bookmarkImporter).execute();
        }
    }

    /** Leaves the browser. */
    public void exit() {
        // Cookies are flushed before the activity finishes.
        CookieController.flush();
        getActivity().finish();
    }

    boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not connected, counts as unavailable.
        return info != null && info.isConnected();
    }

    /** A dialog shell over the page, for the geolocation and permission prompts. */
    ViewGroup inflateDialogShell() {
        ViewGroup top = (ViewGroup) getActivity().findViewById(R.id.ui_main_top_container);
        ViewGroup root = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.ui_dialog_shell, top, false);
        // The tag lets cancelDialogShell find the shell again in the top container.
        root.setTag("dialog_shell");
        // Shown over the page; the caller fills it and removes it with removeDialogShell.
        top.addView(root);
        return root;
    }

    /** Answers an open prompt as its cancel button does; false when none is open. */
    public boolean cancelDialogShell() {
        View root = getActivity().findViewById(R.id.ui_main_top_container).findViewWithTag("dialog_shell");
        // performClick runs the cancel view's listener and returns false when it has none.
        return root != null && root.findViewById(R.id.ui_dialog_shell_cancel).performClick();
    }

    void removeDialogShell(ViewGroup root) {
        ((ViewGroup) root.getParent()).removeView(root);
    }
}
