package ru.velralin.browser.ui.themes;

/**
 * Fixes the theme selection logic so subclasses supply only the concrete theme objects.
 */
public abstract class BaseSkin implements Skin{
	
	@Override
	public final HeadTheme selectHeadTheme(final boolean mainscreen, final boolean phone, final boolean incognito){
		// The main screen ignores the incognito flag and picks only by phone or tablet.
		if(mainscreen){
			return phone ? getPhoneMainTheme() : getTabletMainTheme();
		}
		if(incognito){
			return phone ? getIncognitoTabletHeadTheme() : getTabletHeadTheme();
		}else{
			return phone ? getIncognitoPhoneHeadTheme() : getPhoneHeadTheme();
		}
	}
	
	@Override
	public final BookmarkStyle selectBookmarkStyle(final boolean toggle){
		return toggle ? getToggleBookmarkStyle() : getBookmarkStyle();
	}
	
	public abstract TabletHeadTheme getTabletHeadTheme();
	
	public abstract TabletHeadTheme getPhoneHeadTheme();
	
	public abstract TabletHeadTheme getIncognitoTabletHeadTheme();
	
	public abstract TabletHeadTheme getIncognitoPhoneHeadTheme();
	
	public abstract ThemeStyle getTabletMainTheme();
	
	public abstract ThemeStyle getPhoneMainTheme();
	
	public abstract BookmarkStyle getBookmarkStyle();
	
	public abstract ToggleBookmarkStyle getToggleBookmarkStyle();

}
