package ru.velralin.browser.ui.themes.portal;

import ru.velralin.browser.ui.themes.resources.DefaultTheme;

/**
 * Adds nothing to DefaultTheme. PortalSkin returns it as the bookmark style.
 */
public final class PortalDefaultTheme extends DefaultTheme {
}
