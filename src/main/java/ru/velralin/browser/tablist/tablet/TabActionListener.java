/*
 * Tab-row callbacks; the indexes are tab list indexes, not adapter positions.
 */
package ru.velralin.browser.tablist.tablet;

interface TabActionListener {
	void onTabSelected(int tabIndex);

	void onTabClosed(int tabIndex);
}
