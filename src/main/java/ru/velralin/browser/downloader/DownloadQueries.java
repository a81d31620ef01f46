/*
 * Loads the download list from DownloadManager, newest id first, and deletes downloads last
 * modified more than thirty days ago. The order is forced by writing the Query's private sort
 * fields through reflection. If that fails, the error is printed and the query runs in its default
 * order. Recent rows become DownloadItems. Older rows' ids are collected and removed one by one
 * after the cursor closes.
 */
package ru.velralin.browser.downloader;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ru.velralin.browser.app.KMApplication;

public final class DownloadQueries {
    
    /**
     * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. The L suffix keeps the product long, since the
     * value exceeds the int range.
     */
    private static final long THIRTY_DAYS_MILLISECONDS = 30L * 24 * 60 * 60 * 1000;
    
    public static ArrayList<DownloadItem> queryDownloads() {
        Cursor cur = null;
        DownloadManager downloadManager = (DownloadManager) KMApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        
        DownloadManager.Query query = new DownloadManager.Query();
        
        // Sort by id, newest first, through the query's private fields
        try {
            
            Field[] fields = query.getClass().getDeclaredFields();
            for (Field field : fields) {
                
                // Names are matched case-insensitively. If neither field exists, the query keeps
                // its default order without any error.
                if (field.getName().equalsIgnoreCase("mOrderDirection")) {
                    field.setAccessible(true);
                    field.setInt(query, DownloadManager.Query.ORDER_DESCENDING);
                }
                
                if (field.getName().equalsIgnoreCase("mOrderByColumn")) {
                    field.setAccessible(true);
                    field.set(query, DownloadManager.COLUMN_ID);
                }
                
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        
        // query downloads
        ArrayList<DownloadItem> downloadedList = null;
        ArrayList<Long> toRemovedList = null;
        try {
            cur = downloadManager.query(query);
            if (cur != null && cur.getCount() != 0) {
                while (cur.moveToNext()) {
                    long timeStamp = cur.getLong(cur
                            .getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));
                    // downloads older than thirty days are removed
                    if (timeStamp + THIRTY_DAYS_MILLISECONDS < System.currentTimeMillis()) {
                        if (toRemovedList == null) {
                            // Sized to the full row count, the most ids this loop can collect.
                            int sz = cur.getCount();
                            toRemovedList = new ArrayList<Long>(sz);
                        }
                        long downloadId = cur.getLong(cur
                                .getColumnIndex(DownloadManager.COLUMN_ID));
                        toRemovedList.add(downloadId);
                    } else {
                        
                        DownloadItem item = DownloadItem.fromCursor(cur);
                        
                        if (downloadedList == null) {
                            // Capacity is 1.7 times the row count plus 1. For example, 10 rows
                            // give 7 + 10 + 1 = 18.
                            downloadedList = new ArrayList<DownloadItem>(
                                    (int) (cur.getCount() * 0.7) + cur.getCount() + 1);
                        }
                        downloadedList.add(item);
                    }
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        
        if (toRemovedList != null) {
            for (Long id : toRemovedList) {
                // Each id goes through a separate remove call, after the cursor has been closed.
                downloadManager.remove(id);
            }
        }
        
        // Returns null rather than an empty list when no row falls within thirty days.
        return downloadedList;
    }
    
}
