/*
 * Removes every download returned by an unfiltered DownloadManager query, then resets the shared
 * DownloadCache. The ids are collected first and the cursor is closed. Only after that are all ids
 * passed to a single remove call.
 */
package ru.velralin.browser.downloader;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import ru.velralin.browser.app.KMApplication;

public final class ClearDownloadsRunnable implements Runnable {

    @Override
    public final void run() {
        final DownloadManager downloadManager = (DownloadManager) KMApplication.getAppContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);

        // query downloads
        ArrayList<Long> downloadedList = null;
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cur = null;
        try {
            cur = downloadManager.query(query);

            if (cur != null && cur.getCount() != 0) {
                int columnId = cur.getColumnIndex(DownloadManager.COLUMN_ID);
                while (cur.moveToNext()) {
                    if (downloadedList == null) {
                        // The list is created on the first row, sized to 1.7 times the row count
                        // plus 2. For example, 10 rows give a capacity of 19.
                        downloadedList = new ArrayList<Long>((int) (cur.getCount() * 1.7) + 2);
                    }
                    downloadedList.add(cur.getLong(columnId));
                }

            }

        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            if (cur != null) {
                cur.close();
            }
        }

        if (downloadedList != null && downloadedList.size() > 0) {
            long[] ids = new long[downloadedList.size()];
            int i = 0;
            for (Long id : downloadedList) {
                ids[i++] = id;
            }
            // Removal runs after the cursor is closed and only when at least one id was read.
            downloadManager.remove(ids);
        }

        // The cache is reset even when no downloads were found.
        DownloadCache.getInstance().reset();

    }

}
