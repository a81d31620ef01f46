/*
 * Static helpers that wipe browsing data through the platform WebView and CookieManager and
 * through the history and site-password content providers. clearBrowsingData handles cache,
 * cookies and passwords independently, each behind its own flag, while clearHistory touches only
 * the history table's visit rows.
 */
package ru.velralin.browser.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.webkit.CookieManager;
import android.webkit.WebView;

import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.sitepass.DataSiteProvider;

/**
 * Clears what the browser keeps about browsing: the WebView cache, cookies, the saved site
 * passwords and the history visits. Bookmarks stay.
 */
public final class BrowsingDataCleaner {

    private BrowsingDataCleaner() {
    }

    /**
     * Clears each kind of data whose flag is set. Must run on the UI thread (it uses a WebView).
     */
    public static void clearBrowsingData(BrowserController browser, boolean cache, boolean cookies, boolean passwords) {
        // The activity supplies the Context for the temporary WebView and the content resolver.
        final Activity activity = browser.getActivity();
        if (cache) {
            // The WebView cache is shared by the whole application, so any WebView clears it.
            final WebView webView = new WebView(activity);
            // true also deletes the disk cache files, not only the memory cache.
            webView.clearCache(true);
            // The temporary WebView is destroyed right away, since it is never shown.
            webView.destroy();
        }
        if (cookies) {
            final CookieManager cookieManager = CookieManager.getInstance();
            // With a null callback the removal result is not reported; flush then writes the
            // cookie store to persistent storage.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        }
        if (passwords) {
            // The form passwords the browser saved for sites (SitePassStore's rows).
            activity.getContentResolver().delete(DataSiteProvider.CONTENT_URI, null, null);
        }
    }

    /**
     * Deletes the history visits (item type 0); bookmarks and main-page tiles are kept.
     */
    public static void clearHistory(BrowserController browser) {
        final ContentResolver resolver = browser.getActivity().getContentResolver();
        // The item type is passed as a bound argument. Rows of other types, such as the type-2
        // favorites that PageItem writes, are kept.
        resolver.delete(DataHistoryProvider.historyUri, HistoryColumn.ITEM_TYPE.toString() + " = ?", new String[]{"0"});
    }
}
