/*
 * Changes only the head logo of IncognitoTabletHeadResources to the white tablet logo; PortalSkin
 * returns it as the phone main theme.
 */
package ru.velralin.browser.ui.themes.portal;

import ru.velralin.browser.ui.themes.resources.IncognitoTabletHeadResources;
import ru.velralin.sibnet_browser.R;

public final class PortalTabletWhiteTheme extends IncognitoTabletHeadResources {
    @Override
    public final int getHeadLogoIcon() {
        return R.drawable.img_head_logo_tablet_white;
    }
}
