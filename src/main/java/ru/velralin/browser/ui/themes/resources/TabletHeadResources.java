/*
 * Default tablet head resources for a ThemeStyle: each getter returns a fixed drawable or color id
 * for the head panel, its buttons, the tab strip and the logo. Every method is non-final, so
 * subclasses such as IncognitoTabletHeadResources override any subset and inherit the rest; the
 * class is abstract, so only subclasses are created.
 */
package ru.velralin.browser.ui.themes.resources;

import ru.velralin.browser.ui.themes.ThemeStyle;
import ru.velralin.sibnet_browser.R;

/**
 * This class have a constants implementation of the tablet app colors and drawable resources
 */
public abstract class TabletHeadResources implements ThemeStyle{
	
	/** head panel **/
	@Override
	public  int getBackground(){
		return R.drawable.img_bg_head_tablet;
	}
	
	@Override
	public  int getSearchBackground(){
		return R.drawable.img_bg_head_edit_tablet;
	}

	@Override
	public int getSearchTextColor(){
		return R.color.head_search_text;
	}
	
	/**
	 * Non-final here, unlike in PhoneHeadResources, which lets IncognitoTabletHeadResources supply
	 * its own hint color.
	 */
	@Override
	public  int getSearchHintColor(){
		return R.color.head_search_hint_text;
	}
	
	
	
	/**
	 * IncognitoTabletHeadResources overrides this without final, so the logo stays replaceable
	 * further down the hierarchy.
	 */
	@Override
	public  int getHeadLogoIcon(){
		return R.drawable.img_head_logo_tablet;
	}
	
	
	@Override
	public  int getControlTabsTextColor() {
		return R.color.btn_control_tabs_text;
	}
	
	
	/** head buttons **/
	
	@Override
	public  int getMenuButton(){
		return R.drawable.btn_head_tablet_more;
	}
	
	@Override
	public  int getVoiceButton(){
		return R.drawable.btn_head_tablet_voice;
	}
	
	@Override
	public  int getRefreshButton(){
		return R.drawable.btn_head_tablet_refresh;
	}
	
	/**
	 * Uses the same img_head_stop drawable as PhoneHeadResources, while menu, voice and refresh
	 * use btn_head_tablet drawables.
	 */
	@Override
	public  int getStopButton() {
		return R.drawable.img_head_stop;
	}
	
	
	/** Buttons, common for phone and tablet **/
	
	@Override
	public  int getTabsButton(){
		// Same drawables as PhoneHeadResources for the tabs, control tabs, share, copy, search and
		// bookmarks buttons; the two classes hold separate copies, so changing one here leaves the
		// phone side unchanged.
		return R.drawable.btn_tabs;
	}
	
	@Override
	public  int getControlTabsButton() {
		return R.drawable.btn_control_tabs;
	}
	
	@Override
	public  int getShareButton(){
		return R.drawable.img_btn_control_action_share;
	}
	
	@Override
	public  int getCopyButton(){
		return R.drawable.img_btn_control_action_copy;
	}
	
	@Override
	public  int getControlSearchButton(){
		return R.drawable.btn_control_search;
	}
	
	@Override
	public  int getBookmarksButton(){
		return R.drawable.img_btn_control_action_bookmarks;
	}
	
	@Override
	public  int getBackIcon() {
		return R.drawable.btn_head_tablet_back;
	}

	@Override
	public  int getForwardIcon() {
		return R.drawable.btn_head_tablet_forward;
	}
	
	@Override
	public  int getChildButton(){
		return R.drawable.btn_head_tablet_child;
	}
	
	@Override
	public  int getFavoriteButton(){
		return R.drawable.btn_head_tablet_favorite;
	}
	
	@Override
	public  int getSavedButton(){
		return R.drawable.btn_head_tablet_saved;
	}
	
	/**
	 * Tab strip resources: background, color, text selector, unselected text color and the delete
	 * and add buttons; IncognitoTabletHeadResources overrides all six.
	 */
	@Override
 	public  int getTabLayoutBackground(){
 		return R.drawable.item_main_head_tab_layout_bg;
 	}
 	
 	@Override
 	public  int getTabLayoutColor() {
 		return R.color.main_head_tab_layout;
 	}

 	@Override
 	public int getTabTextSelector() {
 		return R.color.head_tabs_text_selector;
 	}
 	
 	@Override
 	public int getTabTextUnselectedColor() {
 		return R.color.main_head_tab_text_unselected;
 	}


 	@Override
 	public  int getDeleteTabButton() {
 		return R.drawable.btn_delete_tab;
 	}
 	
 	@Override
	public  int getAddTabButton(){
		return R.drawable.img_btn_add_tab;
	}
	
}
