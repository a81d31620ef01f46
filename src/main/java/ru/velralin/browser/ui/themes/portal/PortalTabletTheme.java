package ru.velralin.browser.ui.themes.portal;

import ru.velralin.browser.ui.themes.resources.TabletHeadResources;
import ru.velralin.sibnet_browser.R;

/**
 * Changes only the head logo of TabletHeadResources. PortalSkin uses it as the tablet main theme.
 */
public final class PortalTabletTheme extends TabletHeadResources {
    @Override
    public final int getHeadLogoIcon() {
        return R.drawable.img_head_logo_tablet;
    }
}
