package ru.velralin.browser.ui.themes.portal;

import ru.velralin.browser.ui.themes.resources.BookmarkStyleResources;

/**
 * Adds nothing to BookmarkStyleResources. PortalSkin returns it as the bookmark style.
 */
public final class PortalDefaultTheme extends BookmarkStyleResources {
}
