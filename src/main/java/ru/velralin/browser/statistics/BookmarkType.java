/*
 * Maps each bookmark type to the code StatsEvents sends as the type parameter.
 */
package ru.velralin.browser.statistics;

public enum BookmarkType {
	BOOKMARK("url"),
	FOLDER("folder"),
	PREDEFINED("predefined");

	String value;

	BookmarkType(String value) {
		this.value = value;
	}
}
