package ru.velralin.browser.ui.history;

import android.graphics.Bitmap;

/**
 * Simple object to hold history data.
 */
public final class HistoryItem {
    // General data
    long id;
    /**
     * Null when the row has no stored icon or the page is a search result.
     */
    public Bitmap favicon;
    String title;
    String url;
    long visitDate;
    /**
     * Visit time truncated to the start of its day, used to split the list into days.
     */
    long dayStart;
    boolean grouped;
    boolean expanded;
    /**
     * One of the HistoryRowType values: page, date header or site group.
     */
    int rowType;
    String host;
    int visitCount;
    int flags;

}
