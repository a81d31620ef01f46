/*
 * Opaque head theme that returns the black logo drawable for the head logo, back icon and forward
 * icon alike; PortalSkin hands it out as the phone head theme.
 */
package ru.velralin.browser.ui.themes.portal;

import ru.velralin.browser.ui.themes.resources.OpaqueHeadResources;
import ru.velralin.sibnet_browser.R;

public final class PortalBlackLogoTheme extends OpaqueHeadResources {
    @Override
    public final int getHeadLogoIcon() {
        return R.drawable.img_head_logo_black;
    }

    @Override
    public final int getBackIcon() {
        return R.drawable.img_head_logo_black;
    }

    @Override
    public final int getForwardIcon() {
        return R.drawable.img_head_logo_black;
    }
}
