package ru.velralin.browser.ui.themes.portal;

import ru.velralin.browser.ui.themes.resources.IncognitoHeadResources;
import ru.velralin.sibnet_browser.R;

/**
 * Uses the same white logo for all three icons. Only the IncognitoHeadResources base differs.
 */
public final class PortalWhiteLogoDeepTheme extends IncognitoHeadResources {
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
