/*
 * Holds the shared state of one bookmark import from other browsers' bookmark providers: the
 * provider URIs to read, a URL-keyed map of merged records, the last import time, the app
 * preferences and a content resolver. ImportTask reads and writes these fields directly. hasSource
 * only probes whether any listed provider can be acquired.
 */
package ru.velralin.browser.db.history;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.velralin.browser.app.KMApplication;

public final class BookmarkImporter {

    /**
     * Providers are tried in this order both by hasSource and by ImportTask, which skips the first
     * one on Android 6.0 and later.
     */
    static String[] bookmarkUrls = {"content://browser/bookmarks",
            "content://com.android.chrome.browser/bookmarks",
            "content://com.yandex.browser/bookmarks"};

    /**
     * Keyed by URL so repeated rows merge into one record, and the LinkedHashMap keeps first-seen
     * order for the bulk insert.
     */
    public Map<String, HistoryRecord> records = new LinkedHashMap<>();
    long lastImportTime;
    SharedPreferences prefs = KMApplication.getInstance().getSharedPreferences("TheSettings", Context.MODE_PRIVATE);
    ContentResolver resolver = KMApplication.getInstance().getContentResolver();

    public AsyncTask<Void, Void, Void> importTask;

    /**
     * True when one of the other browsers' bookmark providers can be read, so an import has a
     * source.
     */
    public static boolean hasSource(ContentResolver resolver) {
        for (String url : bookmarkUrls) {
            try {
                ContentProviderClient client = resolver.acquireContentProviderClient(Uri.parse(url));
                if (client != null) {
                    // Only whether the provider could be acquired matters here, so the client is
                    // released at once.
                    client.release();
                    return true;
                }
            } catch (SecurityException e) {
                // a provider that refuses this app offers nothing to import
            }
        }
        return false;
    }
}
