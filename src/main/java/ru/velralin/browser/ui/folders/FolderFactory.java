/*
 * Loads one folder through the FolderRepository singleton, which reads from the helper's readable
 * database, and gives null when no row has that id.
 */
package ru.velralin.browser.ui.folders;

import ru.velralin.browser.db.DatabaseHelper;

/**
 * Looks up a single bookmark folder.
 */
public final class FolderFactory {

    private FolderFactory() {
    }

    /**
     * Returns the folder with this id, or null when there is none.
     */
    public static Folder load(DatabaseHelper dbHelper, int folderId) {
        return FolderRepository.getInstance().loadFolder(dbHelper, folderId);
    }
}
