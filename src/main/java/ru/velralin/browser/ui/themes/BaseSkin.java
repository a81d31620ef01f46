/*
 * Turns UI flags into one head theme or bookmark style by calling abstract getters that a concrete
 * skin fills in; both selectors are final, so subclasses supply the eight styles but never the
 * choice rules.
 */
package ru.velralin.browser.ui.themes;

public abstract class BaseSkin implements Skin{
	
	@Override
	public final HeadTheme selectHeadTheme(final boolean tablet, final boolean incognito, final boolean safeMode){
		// The tablet ignores the safe mode flag and picks only by incognito.
		if(tablet){
			return incognito ? getPhoneMainTheme() : getTabletMainTheme();
		}
		// Reached only when tablet is false; for example safeMode true and incognito false returns
		// getTabletHeadTheme().
		if(safeMode){
			return incognito ? getIncognitoTabletHeadTheme() : getTabletHeadTheme();
		}else{
			return incognito ? getIncognitoPhoneHeadTheme() : getPhoneHeadTheme();
		}
	}
	
	@Override
	public final BookmarkStyle selectBookmarkStyle(final boolean toggle){
		// The toggle style is itself a BookmarkStyle, so callers get one type whichever flag they
		// pass.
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
