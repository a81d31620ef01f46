/*
 * Row of the skip_domains table, holding a database id and a domain string; SkipDomainTable maps
 * it to and from the database, and toString returns the bare domain.
 */
package ru.velralin.browser.tabs;

import ru.common.android.db.DbEntity;
import ru.common.android.db.TableSchema;

public final class SkipDomainEntry implements DbEntity {

    int id;
    String domain;

    @Override
    public final TableSchema getTable() {
        return SkipDomainTable.getInstance();
    }

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final String toString() {
        return this.domain;
    }
}
