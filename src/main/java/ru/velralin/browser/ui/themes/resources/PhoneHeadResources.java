/*
 * Base phone head resources for TabletHeadTheme: each getter returns a fixed drawable or color id
 * for a transparent head with a white search field, plus the shared tab, share, copy, search and
 * bookmarks buttons. All getters except getSearchHintColor are non-final, so the incognito and
 * opaque subclasses override chosen getters and inherit the rest.
 */
package ru.velralin.browser.ui.themes.resources;

import ru.velralin.browser.ui.themes.TabletHeadTheme;
import ru.velralin.sibnet_browser.R;

public abstract class PhoneHeadResources implements TabletHeadTheme{
	
	/** head panel **/
	@Override
	public  int getBackground(){
		// OpaqueHeadResources replaces this with an opaque color, and IncognitoPhoneHeadResources
		// with an incognito navbar drawable.
		return R.color.head_transparent_color;
	}
	
	@Override
	public  int getSearchBackground(){
		return R.drawable.img_head_search_white;
	}

	@Override
	public int getSearchTextColor(){
		return R.color.head_search_text;
	}
	
	/**
	 * Final, so every phone subclass, incognito ones included, shows this hint color.
	 */
	@Override
	public final int getSearchHintColor(){
		return R.color.head_search_hint_text;
	}
	
	
	/** Color config: common for phone */
	
	@Override
	public int getControlTabsTextColor(){
		return R.color.btn_control_tabs_text;
	}
	
	
	/** head buttons **/
	
	@Override
	public int getMenuButton(){
		// OpaqueHeadResources replaces this with img_rollbutton; IncognitoPhoneHeadResources
		// returns the same drawable and seals it.
		return R.drawable.img_rollbutton_incognito;
	}
	
	@Override
	public int getVoiceButton(){
		return R.drawable.img_head_micro;
	}
	
	@Override
	public int getRefreshButton(){
		return R.drawable.img_head_refresh;
	}

	@Override
	public int getStopButton() {
		return R.drawable.img_head_stop;
	}
	
	
	/** Buttons, common for phone and tablet **/
	
	@Override
	public int getTabsButton(){
		return R.drawable.btn_tabs;
	}
	
	@Override
	public int getControlTabsButton() {
		return R.drawable.btn_control_tabs;
	}
	
	@Override
	public int getShareButton(){
		return R.drawable.img_btn_control_action_share;
	}
	
	@Override
	public  int getCopyButton(){
		return R.drawable.img_btn_control_action_copy;
	}
	
	@Override
	public int getControlSearchButton(){
		return R.drawable.btn_control_search;
	}
	
	@Override
	public int getBookmarksButton(){
		return R.drawable.img_btn_control_action_bookmarks;
	}
	
}
