/*
 * Describes each column of the history tables: its SQL name, its type and its flags. Each constant
 * renders its own definition for a CREATE TABLE statement, and declaration order sets the column
 * order HistorySchema uses.
 */
package ru.velralin.browser.db;

public enum HistoryColumn {
    _ID("_id", SqlType.INTEGER, true, false, true),
    URL("url", SqlType.TEXT, true, true),
    VISITS("visits", SqlType.INTEGER, true, false),
    DATE("date", SqlType.INTEGER, true, true),
    ITEM_TYPE("item_type", SqlType.INTEGER, true, true),
    TITLE("title", SqlType.TEXT, true, true),
    CREATED("created", SqlType.INTEGER, true, true),
    FAVICON("favicon", SqlType.BLOB, false, false),
    TOUCH_ICON("touchicon", SqlType.BLOB, false, false),
    SYSTEM_ID("system_id", SqlType.INTEGER, true, true),
    ORDER_NUMBER("order_number", SqlType.INTEGER, true, true),
    TILE_TYPE("tile_type", SqlType.INTEGER, true, false),
    BG_COLOR("bg_color", SqlType.INTEGER, true, false),
    TILE_ID("tile_id", SqlType.INTEGER, true, false),
    TITLE_MODIFIED("title_modified", SqlType.INTEGER, true, false),
    URL_READABLE("url_readable", SqlType.TEXT, false, false);
    private final String columnName;
    private final SqlType columnType;
    private final boolean notNull;
    private final boolean primaryKey;
    private final boolean secondaryKey;

    /**
     * In the four-argument form, the fourth flag becomes secondaryKey and primaryKey is false.
     */
    HistoryColumn(String col, SqlType type, boolean nn, boolean k) {
        this(col, type, nn, k, false);
    }

    /**
     * k1 is stored as secondaryKey and k2 as primaryKey; setting both throws. So _ID, with
     * arguments (true, false, true), is NOT NULL and the primary key.
     */
    HistoryColumn(String col, SqlType type, boolean nn, boolean k1, boolean k2) {
        columnName = col;
        columnType = type;
        notNull = nn;
        secondaryKey = k1;
        if (k1 && k2) {
            throw new IllegalArgumentException("key can't be used twice");
        }
        primaryKey = k2;
    }

    public String toString() {
        return columnName;
    }

    /**
     * Each constant has one builder, which every toCreateSql call clears and reuses.
     */
    StringBuilder sqlBuilder = new StringBuilder();

    /**
     * Examples: _ID renders "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", URL renders "url
     * TEXT SECONDARY KEY NOT NULL" and FAVICON renders "favicon BLOB".
     */
    public String toCreateSql() {
        sqlBuilder.delete(0, sqlBuilder.length());
        sqlBuilder.append(toString()).append(" ").append(columnType.sqlName);
        if (primaryKey) {
            sqlBuilder.append(" PRIMARY KEY AUTOINCREMENT");
        }
        if (secondaryKey) {
            sqlBuilder.append(" SECONDARY KEY");
        }
        if (notNull) {
            sqlBuilder.append(" NOT NULL");
        }
        return sqlBuilder.toString();
    }

}
