/*
 * Read-only contract through which a skin exposes its name, several URL strings, UTM parameters,
 * and the arrays of favorites and bookmarks it shows.
 */
package ru.velralin.browser.ui.themes;

import ru.velralin.browser.ui.bookmarks.ItemData;
import ru.velralin.browser.ui.mainpage.SiteIcon;
import ru.velralin.browser.ui.mainpage.tablet.ThemeItem;

public interface SkinAssets{
	
	String getName();
	
	String getNewsUrl();
	
	String getWeatherUrl();
	
	String getUtmParams();
	
	ItemData[] getFavorites();	
	
	ThemeItem[] getTabletBookmarks();
	
	SiteIcon[] getBookmarksArray();
	
	String getCurrencyUrl();
	
}
