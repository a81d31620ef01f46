/*
 * Extends TabletHeadTheme with resource-id getters for three extra head buttons and for the tab
 * strip's background, colors, text selector and add and delete buttons.
 */
package ru.velralin.browser.ui.themes;

/**
 * Tablet head theme with the extra buttons and the tab strip; all values are resource ids.
 */
public interface ThemeStyle extends TabletHeadTheme{
	
	int getChildButton();
	
	int getFavoriteButton();
	
	int getSavedButton();
	
	/** tab strip **/
	int getTabLayoutBackground();
	
	int getTabLayoutColor();
	
	/** a color state list id **/
	int getTabTextSelector();
	
	int getTabTextUnselectedColor();
	
	int getDeleteTabButton();
	
	int getAddTabButton();
}
