/*
 * Logs every slide state change of a dock item and deactivates an item once its state becomes
 * OFF_SCREEN.
 */
package ru.velralin.browser.tabs;

import com.quarevel.lib.util.Logger;
import ru.velralin.browser.dock.SlideItem;
import ru.velralin.browser.dock.SlideListener;
import ru.velralin.browser.dock.SlideState;

public final class TabSlideListener implements SlideListener {
    final SafeSurfTexts owner;

    public TabSlideListener(SafeSurfTexts surfTexts) {
        this.owner = surfTexts;
    }

    @Override
    public final void onStateChanged(SlideItem item, SlideState state) {
        Logger.debug("onChangeState item:%s, state:%s", item, state);
        if (state == SlideState.OFF_SCREEN) {
            item.deactivate();
        }

    }
}
