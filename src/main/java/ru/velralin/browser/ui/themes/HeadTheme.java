/*
 * Interface of getters returning resource ids for the head panel's background, search field
 * colors, head buttons, control panel buttons and logo. Each implementation supplies one set of
 * these ids.
 */
package ru.velralin.browser.ui.themes;

/**
 * Head and control panel look of one head variant; all values are resource ids.
 */
public interface HeadTheme{
	
	/** head panel **/
	int getBackground();
	
	int getSearchBackground();
	
	int getSearchTextColor();
	
	int getSearchHintColor();
	
	int getControlTabsTextColor();
	
	/** head buttons **/
	int getMenuButton();
	
	int getVoiceButton();
	
	int getRefreshButton();
	
	int getStopButton();
	
	/** control panel buttons **/
	int getTabsButton();
	
	int getControlTabsButton();
	
	int getShareButton();
	
	int getCopyButton();
	
	int getControlSearchButton();
	
	int getBookmarksButton();
	
	/** logo image **/
	int getHeadLogoIcon();
}
