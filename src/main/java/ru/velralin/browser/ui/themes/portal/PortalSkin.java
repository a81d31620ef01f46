/*
 * Portal skin that wires fixed theme objects to the BaseSkin slots for head, main page, bookmark
 * and toggle-bookmark styles, plus the site assets and extras. Each theme object is created once
 * per skin instance, and every getter returns that same object on each call.
 */
package ru.velralin.browser.ui.themes.portal;

import ru.velralin.browser.ui.themes.BaseSkin;
import ru.velralin.browser.ui.themes.BookmarkStyle;
import ru.velralin.browser.ui.themes.SkinAssets;
import ru.velralin.browser.ui.themes.SkinExtras;
import ru.velralin.browser.ui.themes.TabletHeadTheme;
import ru.velralin.browser.ui.themes.ThemeStyle;
import ru.velralin.browser.ui.themes.ToggleBookmarkStyle;

public final class PortalSkin extends BaseSkin {
    private final PortalWhiteLogoDeepTheme whiteLogoDeepTheme = new PortalWhiteLogoDeepTheme();
    private final PortalBlackLogoTheme blackLogoTheme = new PortalBlackLogoTheme();
    private final PortalWhiteLogoTheme whiteLogoTheme = new PortalWhiteLogoTheme();
    private final PortalWhiteLogoDeepestTheme whiteLogoDeepestTheme = new PortalWhiteLogoDeepestTheme();
    private final PortalDefaultTheme defaultTheme = new PortalDefaultTheme();
    private final PortalTabletTheme tabletTheme = new PortalTabletTheme();
    private final PortalTabletWhiteTheme tabletWhiteTheme = new PortalTabletWhiteTheme();
    private final PortalTabletBookmarkTheme tabletBookmarkTheme = new PortalTabletBookmarkTheme();
    private final PortalSiteConfig siteConfig = new PortalSiteConfig();
    /**
     * Passes this while fields are still being initialized; PortalSkinExtras only stores the
     * reference, so the half-built skin is not read here.
     */
    private final SkinExtras themeSwitcher = new PortalSkinExtras(this);

    @Override
    public final TabletHeadTheme getTabletHeadTheme() {
        return whiteLogoDeepTheme;
    }

    @Override
    public final TabletHeadTheme getPhoneHeadTheme() {
        return blackLogoTheme;
    }

    @Override
    public final TabletHeadTheme getIncognitoTabletHeadTheme() {
        // The incognito tablet head uses the PhoneHeadResources-based white logo theme, while the
        // regular tablet head uses the IncognitoHeadResources-based one.
        return whiteLogoTheme;
    }

    @Override
    public final TabletHeadTheme getIncognitoPhoneHeadTheme() {
        return whiteLogoDeepestTheme;
    }

    @Override
    public final ThemeStyle getTabletMainTheme() {
        return tabletTheme;
    }

    @Override
    public final ThemeStyle getPhoneMainTheme() {
        // The phone main theme is the white tablet logo theme.
        return tabletWhiteTheme;
    }

    @Override
    public final BookmarkStyle getBookmarkStyle() {
        return defaultTheme;
    }

    @Override
    public final ToggleBookmarkStyle getToggleBookmarkStyle() {
        return tabletBookmarkTheme;
    }

    @Override
    public final SkinAssets getSkinAssets() {
        return siteConfig;
    }

    @Override
    public final SkinExtras getSkinExtras() {
        return themeSwitcher;
    }

    @Override
    public final String getId() {
        // ThemeSelector.hide logs this id as the chosen skin; skin matching there compares object
        // identity, not ids.
        return "sibnet_skin";
    }
}
