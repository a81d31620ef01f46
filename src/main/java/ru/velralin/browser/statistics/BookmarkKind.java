/*
 * Maps each bookmark kind to the short code StatsHandler.logAddBookmark sends as btype.
 */
package ru.velralin.browser.statistics;

public enum BookmarkKind {
	BOOKMARK("bmarks"),
	FAVORITE("fav"),
	READ("read"),
	SAVED_PAGE("spage");

	String value;

	BookmarkKind(String value) {
		this.value = value;
	}
}
