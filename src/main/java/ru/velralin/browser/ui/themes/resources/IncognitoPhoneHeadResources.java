/*
 * Completes the incognito phone head by replacing the navbar background, the search field
 * background and text color, and the menu, voice, refresh and stop buttons with incognito or white
 * variants, marking each final so no deeper skin can change them.
 */
package ru.velralin.browser.ui.themes.resources;

import ru.velralin.sibnet_browser.R;

/**
 * Incognito for the phone functional. See  
 * @see {@link TabletHeadTheme} and {@link PhoneHeadResources}
 */
public abstract class IncognitoPhoneHeadResources extends IncognitoHeadResources{
	
	/** head panel **/
	@Override
	public final  int getBackground(){
		return R.drawable.img_navbar_incognito;
	}
	
	@Override
	public final  int getSearchBackground(){
		return R.drawable.img_head_search_incognito;
	}
	
	@Override
	public final int getSearchTextColor(){
		return R.color.head_search_text_incognito;
	}
	
	
	/** Buttons */
	
	@Override
	public final int getMenuButton(){
		return R.drawable.img_rollbutton_incognito;
	}
	
	@Override
	public final int getVoiceButton(){
		return R.drawable.img_head_micro_white;
	}
	
	@Override
	public final int getRefreshButton(){
		return R.drawable.img_head_refresh_white;
	}
	
	/**
	 * Repeats the parent's drawable so that the method can be sealed as final.
	 */
	@Override
	public final int getStopButton() {
		return R.drawable.img_head_stop_white;
	}
	
}
