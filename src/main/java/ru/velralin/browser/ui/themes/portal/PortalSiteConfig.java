/*
 * Fixed site data for the portal skin: tablet bookmark tiles, a favorites list, a site icon list,
 * news, currency and weather addresses, a tracking query fragment and a name. PortalSkin builds
 * one instance and returns it from getSkinAssets, and since all arrays are static, every instance
 * shares them.
 */
package ru.velralin.browser.ui.themes.portal;

import com.quarevel.lib.cache.LocaleStrings;
import ru.velralin.browser.ui.bookmarks.ItemData;
import ru.velralin.browser.ui.mainpage.SiteIcon;
import ru.velralin.browser.ui.mainpage.tablet.ThemeItem;
import ru.velralin.browser.ui.themes.SkinAssets;
import ru.velralin.sibnet_browser.R;

public final class PortalSiteConfig implements SkinAssets {
    /**
     * The tile title is looked up through LocaleStrings once, when this class is first
     * initialized, and is then kept in the static field.
     */
    private static final ThemeItem tabletBookmarkVideo = new ThemeItem(
            R.id.ui_main_tablet_bookmark_v1,
            R.drawable.img_top50_sibnet_video,
            LocaleStrings.getInstance().getString(R.string.default_favorite_sibnet_video),
            "http://video.portal.example/"
    );

    private static final ThemeItem tabletBookmarkGame = new ThemeItem(
            R.id.ui_main_tablet_bookmark_v2,
            R.drawable.img_top50_sibnet_game,
            LocaleStrings.getInstance().getString(R.string.default_favorite_sibnet_game),
            "http://game.portal.example/"
    );

    private static final ThemeItem tabletBookmarkMain = new ThemeItem(
            R.id.ui_main_tablet_bookmark_v3,
            R.drawable.img_top50_sibnet,
            LocaleStrings.getInstance().getString(R.string.default_favorite_sibnet),
            "http://www.portal.example/"
    );

    private static final ThemeItem tabletBookmarkPhoto = new ThemeItem(
            R.id.ui_main_tablet_bookmark_v4,
            R.drawable.img_top50_sibnet_photo,
            LocaleStrings.getInstance().getString(R.string.default_favorite_sibnet_photo),
            "http://photo.portal.example/"
    );

    /**
     * Tablet tiles in array order video, game, main, photo; each tile's id, drawable and address
     * belong together.
     */
    private static final ThemeItem[] tabletBookmarks = new ThemeItem[]{
            tabletBookmarkVideo, tabletBookmarkGame, tabletBookmarkMain, tabletBookmarkPhoto};
    /**
     * Unlike the tablet tiles, ItemData receives the string resource id, not a looked-up title.
     */
    private static final ItemData favoriteMain = new ItemData(R.string.default_favorite_sibnet, R.drawable.img_top50_sibnet, "http://www.portal.example/");

    private static final ItemData favoriteVideo = new ItemData(R.string.default_favorite_sibnet_video, R.drawable.img_top50_sibnet_video, "http://video.portal.example/");
    private static final ItemData favoriteInfo = new ItemData(R.string.default_favorite_sibnet_info, R.drawable.img_top50_sibnet_info, "http://info.portal.example/");
    private static final ItemData favoriteGame = new ItemData(R.string.default_favorite_sibnet_game, R.drawable.img_top50_sibnet_game, "http://game.portal.example/");
    private static final ItemData favoritePhoto = new ItemData(R.string.default_favorite_sibnet_photo, R.drawable.img_top50_sibnet_photo, "http://photo.portal.example/");
    /**
     * Five favorites in the order main, video, info, game, photo, which differs from both the
     * tablet tiles and siteLinks.
     */
    private static final ItemData[] favorites = new ItemData[]{favoriteMain, favoriteVideo, favoriteInfo, favoriteGame, favoritePhoto};

    /**
     * Public and mutable like any Java array; getBookmarksArray returns this same array, so a
     * change made through either path is seen everywhere.
     */
    public static final SiteIcon[] siteLinks = new SiteIcon[]{
            new SiteIcon("http://www.portal.example/", R.drawable.img_top50_sibnet),
            new SiteIcon("http://video.portal.example/", R.drawable.img_top50_sibnet_video),
            new SiteIcon("http://photo.portal.example/", R.drawable.img_top50_sibnet_photo),
            new SiteIcon("http://game.portal.example/", R.drawable.img_top50_sibnet_game),
            new SiteIcon("http://info.portal.example/", R.drawable.img_top50_sibnet_info)
    };

    @Override
    public final String getNewsUrl() {
        return "http://news.search.example/";
    }

    @Override
    public final ThemeItem[] getTabletBookmarks() {
        // Returns the shared array itself, not a copy, so callers must leave its contents
        // unchanged.
        return tabletBookmarks;
    }

    @Override
    public final ItemData[] getFavorites() {
        return favorites;
    }

    @Override
    public final String getUtmParams() {
        // The fragment begins with '&', so it fits only after a URL that already has a query
        // string.
        return "&utm_source=browser&utm_medium=app_portal&utm_campaign=android";
    }

    @Override
    public final String getCurrencyUrl() {
        return "http://currency.portal.example";
    }

    @Override
    public final String getWeatherUrl() {
        return "http://weather.portal.example";
    }

    @Override
    public final SiteIcon[] getBookmarksArray() {
        return siteLinks;
    }

    @Override
    public final String getName() {
        // Skin-asset name; the skin's own id from PortalSkin.getId is a different string.
        return "sibirsky-fo";
    }
}
