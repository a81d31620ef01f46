/*
 * Callbacks from the tab strip. Indexes are adapter positions of tab rows.
 */
package ru.velralin.browser.ui.head;

public interface TabActionListener {

    void onAddTab();

    void onTabSelected(int index);

    void onTabClosed(int index);
}
