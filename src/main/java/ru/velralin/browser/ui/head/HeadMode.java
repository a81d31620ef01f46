/*
 * The header's two display modes, shown as title text or as a search editor.
 */
package ru.velralin.browser.ui.head;

public enum HeadMode {
    TITLE,
    EDIT
}
