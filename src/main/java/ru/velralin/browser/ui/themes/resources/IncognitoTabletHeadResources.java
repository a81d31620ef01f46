/*
 * Incognito variant of the tablet head: each override swaps a tablet default for its incognito or
 * white counterpart, and of the methods here only getHeadLogoIcon stays open to subclasses. It
 * extends TabletHeadResources directly, so the shared incognito buttons are repeated here instead
 * of being inherited from IncognitoHeadResources, and a change to one class does not reach the
 * other.
 */
package ru.velralin.browser.ui.themes.resources;

import ru.velralin.sibnet_browser.R;

public abstract class IncognitoTabletHeadResources extends TabletHeadResources{
	
	/** head panel **/
	@Override
	public final  int getBackground(){
		return R.drawable.img_bg_head_tablet_incognito;
	}
	
	@Override
	public final  int getSearchBackground(){
		return R.drawable.img_bg_head_edit_tablet_incognito;
	}
	
	@Override
	public final int getSearchTextColor(){
		return R.color.head_search_text_incognito;
	}
	
	/** head buttons **/
	
	@Override
	public final int getMenuButton(){
		return R.drawable.btn_head_tablet_more_incognito;
	}

	@Override
	public final int getVoiceButton(){
		return R.drawable.btn_head_tablet_voice_incognito;
	}
	
	@Override
	public final int getRefreshButton(){
		return R.drawable.btn_head_tablet_refresh_incognito;
	}
	
	/**
	 * Same white stop drawable as the incognito phone classes, so both incognito heads show one
	 * stop icon.
	 */
	@Override
	public final int getStopButton() {
		return R.drawable.img_head_stop_white;
	}
	
	
	/** logo image */
	
	@Override
	public int getHeadLogoIcon(){
		return R.drawable.img_head_logo_tablet_white;
	}
	
	
	/**
	 * Extended buttons. Common for all Incognito
	 */
	
	@Override
	public final int getTabsButton(){
		return R.drawable.btn_tabs_incognito;
	}
	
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
	
	/**
	 * Back and forward icons use incognito tablet drawables, replacing the btn_head_tablet_back
	 * and btn_head_tablet_forward defaults.
	 */
	@Override
	public final int getBackIcon() {
		return R.drawable.btn_head_tablet_back_incognito;
	}

	@Override
	public final int getForwardIcon() {
		return R.drawable.btn_head_tablet_forward_incognito;
	}
	
	@Override
	public final int getChildButton(){
		return R.drawable.btn_head_tablet_child_incognito;
	}
	
	@Override
	public final int getFavoriteButton(){
		return R.drawable.btn_head_tablet_favorite_incognito;
	}
	
	@Override
	public final int getSavedButton(){
		return R.drawable.btn_head_tablet_saved_incognito;
	}
	
	/**
	 * Tab strip group: all six tab resources (layout background and color, unselected text color,
	 * text selector, delete and add buttons) are replaced here, so none of the tablet defaults
	 * show through.
	 */
	@Override
 	public final int getTabLayoutBackground(){
 		return R.drawable.item_main_head_tab_layout_incognito_bg;
 	}
 	
 	@Override
 	public final int getTabLayoutColor() {
 		return R.color.main_head_tab_layout_incognito;
 	}
	
 	@Override
 	public final int getTabTextUnselectedColor() {
 		return R.color.main_head_tab_text_unselected_incognito;
 	}

 	@Override
 	public final int getTabTextSelector() {
 		return R.color.head_tabs_text_incognito_selector;
 	}


 	@Override
 	public final int getDeleteTabButton() {
 		return R.drawable.btn_delete_tab_incognito;
 	}
 	
 	@Override
	public final int getAddTabButton(){
		return R.drawable.img_btn_add_tab_incognito;
	}
 	
	/** Text */
	
	@Override
	public final int getControlTabsTextColor() {
		return R.color.btn_control_tabs_text_incognito;
	}

	/**
	 * Possible because TabletHeadResources leaves the hint color non-final; in the phone chain it
	 * is final, so incognito phones keep the default hint color.
	 */
	@Override
	public final int getSearchHintColor(){
		return R.color.head_search_hint_text_incognito;
	}

}
