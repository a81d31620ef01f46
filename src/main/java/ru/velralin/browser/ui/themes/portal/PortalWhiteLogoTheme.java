/*
 * Head theme on a PhoneHeadResources base that returns the white logo drawable for the head logo,
 * back and forward icons; PortalSkin uses it for the incognito tablet head.
 */
package ru.velralin.browser.ui.themes.portal;

import ru.velralin.browser.ui.themes.resources.PhoneHeadResources;
import ru.velralin.sibnet_browser.R;

public final class PortalWhiteLogoTheme extends PhoneHeadResources {
    @Override
    public final int getHeadLogoIcon() {
        return R.drawable.img_head_logo_white;
    }

    @Override
    public final int getBackIcon() {
        return R.drawable.img_head_logo_white;
    }

    @Override
    public final int getForwardIcon() {
        return R.drawable.img_head_logo_white;
    }
}
