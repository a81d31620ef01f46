/*
 * A bookmark style that also reports whether the toggle is enabled.
 */
package ru.velralin.browser.ui.themes;

public interface ToggleBookmarkStyle extends BookmarkStyle{
	
	boolean isEnabled();

}
