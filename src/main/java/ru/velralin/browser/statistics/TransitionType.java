/*
 * Maps each transition to the numeric string StatsHandler.logOpenTab sends as type, e.g. HISTORY
 * gives "5".
 */
package ru.velralin.browser.statistics;

public enum TransitionType {

	MANUAL("1"),
	LINK("2"),
	FAVOURITES("3"),
	BOOKMARKS("4"),
	HISTORY("5"),
	START_SCREEN("6"),
	RELOAD("7"),
	BACK_FORWARD("8"),
	EXTERNAL_APPLICATION("9"),
	ABOUT("10");

	String value;

	TransitionType(String value) {
		this.value = value;
	}
}
