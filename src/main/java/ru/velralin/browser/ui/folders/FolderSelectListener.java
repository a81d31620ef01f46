/*
 * Receives the adapter position of a tapped folder row.
 */
package ru.velralin.browser.ui.folders;

public interface FolderSelectListener {
    void onFolderSelected(int position);
}
