/*
 * A static array of selectable skins, built when the class loads; it holds one PortalSkin, which
 * is therefore the default.
 */
package ru.velralin.browser.app;

import ru.velralin.browser.ui.themes.Skin;
import ru.velralin.browser.ui.themes.portal.PortalSkin;

/**
 * The skins the user can choose from; the first one is the default.
 */
public final class ThemeList {

	public static Skin[] themes = new Skin[]{ new PortalSkin() };

}
