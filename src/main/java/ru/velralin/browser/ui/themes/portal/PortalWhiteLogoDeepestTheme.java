package ru.velralin.browser.ui.themes.portal;

import ru.velralin.browser.ui.themes.resources.IncognitoPhoneHeadResources;
import ru.velralin.sibnet_browser.R;

/**
 * Uses the same white logo on an IncognitoPhoneHeadResources base. PortalSkin uses it for the incognito
 * phone head.
 */
public final class PortalWhiteLogoDeepestTheme extends IncognitoPhoneHeadResources {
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
