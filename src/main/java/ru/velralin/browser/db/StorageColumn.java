/*
 * Describes the columns of the storage tables and renders each definition for CREATE TABLE. Column
 * names are read from string resources when the enum is first initialised, so the application
 * instance must already exist before any constant is used.
 */
package ru.velralin.browser.db;

import ru.velralin.browser.app.KMApplication;
import ru.velralin.sibnet_browser.R;

public enum StorageColumn {
    _ID(R.string.column_sitepass_id, SqlType.INTEGER, false, true),
    KEY(R.string.column_sitepass_key, SqlType.TEXT),
    ACT(R.string.column_sitepass_action, SqlType.TEXT),
    URL(R.string.column_sitepass_origin_url, SqlType.TEXT),
    JSON(R.string.column_sitepass_json, SqlType.TEXT);

    private final String columnName;
    final SqlType columnType;
    final boolean notNull;
    final boolean primaryKey;
    final boolean secondaryKey;
    StorageColumn(int resColumn, SqlType type) {
        this(resColumn, type, true, false);
    }
    /**
     * The third argument becomes secondaryKey and the fourth becomes primaryKey; setting both
     * throws. notNull is true for every constant whatever the arguments are, so _ID renders
     * "<name> INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL".
     */
    StorageColumn(int resColumn, SqlType type, boolean k1, boolean k2) {
        columnName = KMApplication.getInstance().getResources().getString(resColumn);
        columnType = type;
        notNull = true;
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
