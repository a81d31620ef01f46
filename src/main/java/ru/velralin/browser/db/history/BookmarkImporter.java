package ru.velralin.browser.db.history;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.velralin.browser.app.KMApplication;

/**
 * Shared state for ImportTask: source URIs, records merged by url in read order, and the saved
 * import time.
 */
public final class BookmarkImporter {

    static String[] bookmarkUrls = {"content://browser/bookmarks",
            "content://com.android.chrome.browser/bookmarks",
            "content://com.yandex.browser/bookmarks"};

    /**
     * Keyed by url so each address is imported once; cleared after every import.
     */
    public Map<String, HistoryRecord> records = new LinkedHashMap<>();
    long lastImportTime;
    /**
     * Mode 0 is MODE_PRIVATE.
     */
    SharedPreferences prefs = KMApplication.getInstance().getSharedPreferences("TheSettings", 0);
    ContentResolver resolver = KMApplication.getInstance().getContentResolver();

    public AsyncTask<Void, Void, Void> importTask;
}
