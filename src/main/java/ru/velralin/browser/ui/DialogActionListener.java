/*
 * Callbacks DialogShell fires before hiding itself on cancel or OK.
 */
package ru.velralin.browser.ui;

public interface DialogActionListener {

    void onCancel();

    void onOk();
}
