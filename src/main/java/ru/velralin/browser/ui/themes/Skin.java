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
	 * @param mainscreen indicate theme is use in main screen or in an action bar
	 * @param phone indicate if it's phone or tablet ui
	 */
	HeadTheme selectHeadTheme(final boolean mainscreen, final boolean phone, final boolean incognito);
	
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
