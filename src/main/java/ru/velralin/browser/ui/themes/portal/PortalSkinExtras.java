/*
 * SkinExtras for PortalSkin that adds no behavior and only keeps its owning skin.
 */
package ru.velralin.browser.ui.themes.portal;

import ru.velralin.browser.ui.themes.SkinExtras;

final class PortalSkinExtras implements SkinExtras {
    final PortalSkin skin;

    PortalSkinExtras(PortalSkin skin) {
        this.skin = skin;
    }
}
