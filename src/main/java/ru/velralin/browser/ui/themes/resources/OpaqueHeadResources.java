/*
 * Opaque phone head: an opaque background color, the plain search field and a black logo; of these
 * four overrides, only the logo stays open.
 */
package ru.velralin.browser.ui.themes.resources;

import ru.velralin.sibnet_browser.R;

public abstract class OpaqueHeadResources extends PhoneHeadResources{
	
	/** head panel **/
	@Override
	public final  int getBackground(){
		return R.color.head_opaque_color;
	}
	
	@Override
	public final  int getSearchBackground(){
		return R.drawable.img_head_search;
	}
	
	@Override
	public int getHeadLogoIcon(){
		return R.drawable.img_head_logo_black;
	}
	
	/** head buttons **/
	
	@Override
	public final int getMenuButton(){
		// Plain roll button in place of the incognito-named drawable that PhoneHeadResources
		// returns.
		return R.drawable.img_rollbutton;
	}
	
}
