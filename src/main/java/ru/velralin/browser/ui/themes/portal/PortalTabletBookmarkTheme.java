/*
 * Toggle-bookmark style for PortalSkin: gives the tablet bookmark background drawable and reports
 * itself as not enabled through isEnabled.
 */
package ru.velralin.browser.ui.themes.portal;

import ru.velralin.browser.ui.themes.resources.ToggleBookmarkResources;
import ru.velralin.sibnet_browser.R;

public final class PortalTabletBookmarkTheme extends ToggleBookmarkResources {
    @Override
    public final int getBookmarkBackground() {
        return R.drawable.item_main_page_tablet_bookmark_bg;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
