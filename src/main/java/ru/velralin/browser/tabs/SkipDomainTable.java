/*
 * Describes the skip_domains table for a generic database layer: its create statement, name and
 * columns, and the conversions between SkipDomainEntry objects, ContentValues and cursor rows.
 * getInstance creates one instance on first use and returns it afterwards.
 */
package ru.velralin.browser.tabs;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.common.android.db.DbEntity;
import ru.common.android.db.TableSchema;

public final class SkipDomainTable implements TableSchema {

    private static final String[] COLUMNS = new String[]{"id", "domain"};
    /**
     * The domain column is UNIQUE, so the database rejects a second row with the same domain; ids
     * come from AUTOINCREMENT.
     */
    private static final String CREATE_SQL = String.format("CREATE TABLE %1$s (%2$s INTEGER PRIMARY KEY AUTOINCREMENT, %3$s VARCHAR(255) NOT NULL UNIQUE)", "skip_domains", "id", "domain");
    private static SkipDomainTable instance;

    public static SkipDomainTable getInstance() {
        if (instance == null) {
            instance = new SkipDomainTable();
        }

        return instance;
    }

    @Override
    public final String getCreateSql() {
        return CREATE_SQL;
    }

    @Override
    public final String getTableName() {
        return "skip_domains";
    }

    @Override
    public final String[] getColumns() {
        return COLUMNS;
    }

    @Override
    public final String getIdColumn() {
        return "id";
    }

    public static String getDomainColumn() {
        return "domain";
    }

    @Override
    public final ContentValues toContentValues(DbEntity table) {
        SkipDomainEntry domain = (SkipDomainEntry)table;
        ContentValues values = new ContentValues();
        // Only the domain is written; the id is left to the database, which assigns it on insert.
        values.put(getDomainColumn(), domain.domain);
        return values;
    }

    @Override
    public final DbEntity fromCursor(Cursor c) {
        SkipDomainEntry domain = new SkipDomainEntry();
        // Reads by column index, so the cursor must return id and then domain, in the same order
        // as COLUMNS; the id is read as text and parsed to an int.
        int id = Integer.parseInt(c.getString(0));
        String host = c.getString(1);
        domain.id = id;
        domain.domain = host;
        return domain;
    }

    @Override
    public final List<? extends DbEntity> listFromCursor(Cursor c) {
        ArrayList domains = new ArrayList();
        // An empty cursor gives an empty list; otherwise each row, starting from the first, is
        // converted in order.
        if (c.moveToFirst()) {
            do {
                DbEntity domain = this.fromCursor(c);
                domains.add(domain);
            } while (c.moveToNext());
        }

        return domains;
    }
}
