/*
 * Fixes the bookmark background to the phone bookmark drawable; the getter is final, and the class
 * is abstract, so only subclasses are created.
 */
package ru.velralin.browser.ui.themes.resources;

import ru.velralin.browser.ui.themes.BookmarkStyle;
import ru.velralin.sibnet_browser.R;

public abstract class BookmarkStyleResources implements BookmarkStyle{
	
	@Override
	public final int getBookmarkBackground(){
		return R.drawable.item_main_page_phone_bookmark_bg;
	}

}
