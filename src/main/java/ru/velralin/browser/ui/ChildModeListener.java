/*
 * Callbacks from ChildModeDialog: its dismissal and each actual mode switch.
 */
package ru.velralin.browser.ui;

public interface ChildModeListener {

    void onDismissed();

    void onChildModeChanged(boolean enabled);
}
