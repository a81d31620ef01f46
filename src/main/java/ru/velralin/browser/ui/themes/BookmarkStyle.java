/*
 * Single getter through which a bookmark style reports its background.
 */
package ru.velralin.browser.ui.themes;

/**
 * Bookmarks styles
 */
public interface BookmarkStyle{
	int getBookmarkBackground();
}
