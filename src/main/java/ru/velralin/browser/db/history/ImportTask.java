/*
 * Background task that reads every bookmark provider listed in BookmarkImporter, merges the rows
 * by URL into the importer's map, and bulk-inserts them through DataHistoryProvider. It logs a
 * size bucket to statistics, stores the import time for the next run, and then reloads
 * StoreProvider on the main thread.
 */
package ru.velralin.browser.db.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.statistics.StatsManager;
import ru.velralin.browser.ui.bookmarks.LoadListener;
import ru.velralin.browser.ui.bookmarks.StoreProvider;

public final class ImportTask extends AsyncTask<Void, Void, Void> {

    final BookmarkImporter importer;

    public ImportTask(BookmarkImporter importer) {
        this.importer = importer;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A stored time of 0 means no earlier import, so every row is read; otherwise only rows
        // with a date after that time are read.
        importer.lastImportTime = importer.prefs.getLong("TIME_LAST_IMPORT_HISTORY", 0);

        String where = null;
        String[] params = null;
        if (importer.lastImportTime != 0) {
            where = "date > ?";
            params = new String[]{String.valueOf(importer.lastImportTime)};
        }

        String[] proj = null;

        for (int u = 0; u < BookmarkImporter.bookmarkUrls.length; u++) {
            String bookmarkUrl = BookmarkImporter.bookmarkUrls[u];
            // The legacy browser provider is skipped on Android 6.0 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && bookmarkUrl.equals("content://browser/bookmarks"))
                continue;
            // A null projection asks for all columns, which HistoryRecord then picks by name.
            Cursor cursor = importer.resolver.query(Uri.parse(bookmarkUrl), proj, where, params, "_id ASC");
            if (cursor == null || cursor.getCount() == 0) continue;
            while (cursor.moveToNext()) {
                HistoryRecord record = new HistoryRecord(cursor);
                // Duplicate URLs keep the newest record and count as extra visits.
                if (importer.records.containsKey(record.url)) {
                    // Example: a stored record with visits 3 and date 10 meets a row with visits 5
                    // and date 20; the new row replaces it, and its visits becomes 6.
                    if (record.date > importer.records.get(record.url).date) {
                        importer.records.put(record.url, record);
                    }
                    HistoryRecord lastRecord = importer.records.get(record.url);
                    lastRecord.visits++;
                    lastRecord.values.put(HistoryColumn.VISITS.toString(), lastRecord.visits);
                } else {
                    importer.records.put(record.url, record);
                }
            }

            cursor.close();
        }

        // The array follows the map's first-seen URL order.
        ContentValues[] values = new ContentValues[importer.records.size()];
        int i = 0;
        for (HistoryRecord entry : importer.records.values()) {
            values[i++] = entry.values;
        }

        int totalRec = values.length;
        // Buckets the count, e.g. 5 gives "1-5" and 12 gives "5-15"; each label's upper bound is
        // inclusive.
        String rowCnt = totalRec <= 0 ? "0" :
                totalRec < 6 ? "1-5" :
                        totalRec < 16 ? "5-15" :
                                totalRec < 41 ? "15-40" :
                                        totalRec < 101 ? "40-100" :
                                                "100+";
        StatsManager stats = StatsManager.getInstance();
        StatsEvents.logBookmarksImport(rowCnt, stats.launchType.value);

        // Rows that duplicate an existing url, item type and tile type are ignored by the
        // provider's insert.
        importer.resolver.bulkInsert(DataHistoryProvider.historyUri, values);
        // Cleared so the next run on the same importer starts empty.
        importer.records.clear();
        // Stored after the insert, so the next run reads only rows dated later than this moment.
        importer.lastImportTime = System.currentTimeMillis();
        importer.prefs.edit().putLong("TIME_LAST_IMPORT_HISTORY", importer.lastImportTime).apply();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread after the insert, so StoreProvider reloads the new rows.
        StoreProvider.getInstance().reload((LoadListener) null);
    }
}
