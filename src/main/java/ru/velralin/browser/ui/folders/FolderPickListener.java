/*
 * Callback for the folders screen that gets the chosen Folder.
 */
package ru.velralin.browser.ui.folders;

/**
 * Receives the folder the user picked on the folders screen.
 */
public interface FolderPickListener {
    void onFolderPicked(Folder folder);
}
