/*
 * Turns tab-strip callbacks into controller calls. Adding logs a statistic and opens a tab,
 * onTabSelected closes the tab at that position, and onTabClosed selects it.
 */
package ru.velralin.browser.ui.head;

import ru.velralin.browser.statistics.StatsEvents;

final class TabActionHandler implements TabActionListener {

    final MainHeadController owner;

    TabActionHandler(MainHeadController owner) {
        this.owner = owner;
    }

    @Override
    public void onAddTab() {
        StatsEvents.logTabletCreateNewTab();
        owner.controller.openNewTab();
    }

    @Override
    public void onTabSelected(int position) {
        owner.controller.closeTab(position);
    }

    @Override
    public void onTabClosed(int position) {
        // Focus leaves the search field before the tab is switched.
        if (owner.searchInput.hasFocus()) {
            owner.searchInput.clearFocus();
        }
        owner.controller.selectTab(position);
    }
}
