package ru.velralin.browser.ui.themes.portal;

import ru.velralin.browser.ui.themes.resources.TabletTheme;
import ru.velralin.sibnet_browser.R;

/**
 * Changes only the head logo of TabletTheme. PortalSkin uses it as the tablet main theme.
 */
public final class PortalTabletTheme extends TabletTheme {
    @Override
    public final int getHeadLogoIcon() {
        return R.drawable.img_head_logo_tablet;
    }
}
