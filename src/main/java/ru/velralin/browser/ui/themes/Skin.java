package ru.velralin.browser.ui.themes;

/************************************************************************************************************
 * Skin application theme
 *
 * For more details see <code>BaseSkin</code> impement
 *
 */
public interface Skin{
	
	/**
	 * get theme style configuration
	 * @param tablet indicate if it's tablet or phone ui
	 * @param incognito indicate incognito browsing
	 * @param safeMode indicate the current page is shown in safe mode
	 */
	HeadTheme selectHeadTheme(final boolean tablet, final boolean incognito, final boolean safeMode);
	
	/**
	 * 
	 * @param toggle indicate - if toggle ui or usual bookmark
	 * 		
	 * @return bookmark style configuration
	 */
	BookmarkStyle selectBookmarkStyle(final boolean toggle);
	
	/**
	 * Content such as names, URLs and icons, separate from visual styles.
	 */
	SkinAssets getSkinAssets();
	
	SkinExtras getSkinExtras();
	
	/**
	 * Stored in settings by SkinManager under "currentskinid".
	 */
	String getId();
}
