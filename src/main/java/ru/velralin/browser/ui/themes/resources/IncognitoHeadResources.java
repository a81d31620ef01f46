/*
 * Incognito layer over the phone head resources: swaps the stop, tabs, control, share, copy,
 * search and bookmarks buttons and the control-tabs text color for incognito or white variants,
 * while the background, search field and other head buttons keep the phone defaults.
 */
package ru.velralin.browser.ui.themes.resources;

import ru.velralin.sibnet_browser.R;

/**
 * @see {@link IncognitoPhoneHeadResources} phone resources extension
 */
public abstract class IncognitoHeadResources extends PhoneHeadResources{

	/**
	 * Among these overrides only this one stays non-final; IncognitoPhoneHeadResources returns the
	 * same drawable and seals it.
	 */
	@Override
	public int getStopButton() {
		return R.drawable.img_head_stop_white;
	}
	
	
	/**
	 * Extended buttons. Common for all Incognito
	 */
	
	@Override
	public final int getTabsButton(){
		return R.drawable.btn_tabs_incognito;
	}
	
	// Bottom controls buttons
	@Override
	public final int getControlTabsButton() {
		return R.drawable.btn_control_tabs_incognito;
	}

	@Override
	public final int getShareButton(){
		return R.drawable.img_btn_control_action_share_white;
	}
	
	@Override
	public final int getCopyButton(){
		return R.drawable.img_btn_control_action_copy_white;
	}
	
	@Override
	public final int getControlSearchButton(){
		return R.drawable.btn_control_search_incognito;
	}
	
	@Override
	public final int getBookmarksButton(){
		return R.drawable.img_btn_control_action_bookmarks_white;
	}
	
	
	/** Text colors */
	
	@Override
	public final int getControlTabsTextColor() {
		return R.color.btn_control_tabs_text_incognito;
	}
	
}
