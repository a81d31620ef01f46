/*
 * One folder row of a tree kept as nested intervals: start and end bound the folder's subtree, and
 * depth gives its indent level. getId narrows the long id to an int.
 */
package ru.velralin.browser.ui.folders;

import ru.common.android.db.DbEntity;
import ru.common.android.db.TableSchema;

public final class Folder implements DbEntity {
    public long id;
    public String name;
    public int depth;
    public int start;
    public int end;

    @Override
    public final int getId() {
        return (int) this.id;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    @Override
    public final TableSchema getTable() {
        return FolderRepository.getInstance();
    }

    Folder() {
    }
}
