/*
 * Defines three distinct int constants for history list rows; the private constructor keeps the
 * class from being instantiated.
 */
package ru.velralin.browser.ui.history;

/**
 * Kind of a row in the history list; the values equal the adapter's view types.
 */
public final class HistoryRowType {
    public static final int PAGE = 0;
    public static final int DATE_HEADER = 1;
    public static final int SITE_GROUP = 2;

    private HistoryRowType() {
    }
}
