/*
 * BaseDatabaseHelper runs getCreateSql in onCreate and uses getTableName and toContentValues to
 * insert; the cursor methods turn query rows back into entities.
 */
package ru.common.android.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * Describes one table: its DDL, columns and the mapping between rows and entities.
 */
public interface TableSchema {

    String getCreateSql();

    String getTableName();

    String[] getColumns();

    String getIdColumn();

    ContentValues toContentValues(DbEntity entity);

    DbEntity fromCursor(Cursor cursor);

    List<? extends DbEntity> listFromCursor(Cursor cursor);
}
