/*
 * Toggle bookmark style with the same phone bookmark background as BookmarkStyleResources, and the
 * toggle always reported as enabled; both getters stay overridable.
 */
package ru.velralin.browser.ui.themes.resources;

import ru.velralin.browser.ui.themes.ToggleBookmarkStyle;
import ru.velralin.sibnet_browser.R;

public abstract class ToggleBookmarkResources implements ToggleBookmarkStyle{
	
	@Override
	public int getBookmarkBackground(){
		return R.drawable.item_main_page_phone_bookmark_bg;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
