/*
 * Holds one ScrollStateLogger created at class load; getInstance always returns it.
 */
package ru.velralin.browser.carousel;

public final class ScrollStateLoggers {
	private static final ScrollStateLogger instance = new ScrollStateLogger();

	public static ScrollStateLogger getInstance () {
		return ScrollStateLoggers.instance;
	}
}
