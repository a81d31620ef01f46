/*
 * Builds the CREATE TABLE statement for the History or HistoryChild table from every HistoryColumn
 * in declaration order, and returns the same column names in the same order.
 */
package ru.velralin.browser.db;

import ru.velralin.browser.ui.mainpage.TileType;

public final class HistorySchema {

    /**
     * Fixed when the class is initialised. It follows the position of BOOKMARK among the TileType
     * constants.
     */
    public static final int bookmarkOrdinal = TileType.BOOKMARK.ordinal();

    public static String createHistoryTableSql(boolean isChild) {

        StringBuilder sb = new StringBuilder(256
        );
        sb.append("CREATE TABLE ");
        sb.append(isChild ? "HistoryChild" : "History");
        sb.append(" (");
        // The flag suppresses the separator before the first column, which gives "CREATE TABLE
        // History (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT ... );".
        boolean first = true;
        for (HistoryColumn col : HistoryColumn.values()) {
            if (!first) {
                sb.append(", ");
            } else {
                first = false;
            }
            sb.append(col.toCreateSql());
        }
        sb.append(" );");
        return sb.toString();
    }

    /**
     * @return names of all columns
     */
    public static String[] getColumnNames() {
        final String[] arr = new String[HistoryColumn.values().length];
        int k = 0;
        for (HistoryColumn col : HistoryColumn.values()) {
            arr[k++] = col.toString();
        }
        return arr;
    }

}
