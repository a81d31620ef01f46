/*
 * Each entity names its own schema, so inserts need no type checks.
 */
package ru.common.android.db;

/**
 * One row of a table described by a TableSchema.
 */
public interface DbEntity {

    TableSchema getTable();

    int getId();
}
