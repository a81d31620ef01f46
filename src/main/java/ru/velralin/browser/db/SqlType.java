/*
 * Maps each SQLite column type to the keyword that the column enums write into their definitions.
 */
package ru.velralin.browser.db;

public enum SqlType {
    INTEGER("INTEGER"),
    TEXT("TEXT"),
    NUMERIC("NUMERIC"),
    REAL("REAL"),
    BLOB("BLOB");

    final String sqlName;

    SqlType(String s) {
        this.sqlName = s;
    }
}
