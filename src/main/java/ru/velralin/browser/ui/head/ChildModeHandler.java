/*
 * Mirrors child-mode changes from ChildModeDialog on the head's child-mode button by setting its
 * selected state and logging them. A dismissal needs no action.
 */
package ru.velralin.browser.ui.head;

import com.quarevel.lib.util.Logger;
import ru.velralin.browser.ui.ChildModeListener;

final class ChildModeHandler implements ChildModeListener {

    final MainHeadController owner;

    ChildModeHandler(MainHeadController owner) {
        this.owner = owner;
    }

    @Override
    public void onChildModeChanged(boolean enabled) {
        Logger.logInfo("onUpdateChildMode enabled:%b", enabled);
        owner.childModeButton.setSelected(enabled);
    }

    @Override
    public void onDismissed() {
    }
}
