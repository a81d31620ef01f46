package com.quarevel.lib.appsinfo.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ru.velralin.sibnet_browser.R;

import java.util.HashMap;

/**
 * IconCache is the icon cache used by AppsAdapter.
 */
public final class IconCache {
	/** Internal icon map　(Icon Cache). */
	private final HashMap<String, Bitmap> iconMap = new HashMap<String, Bitmap>();

    /** Package whose icon is the default one */
    private final String defaultPackage = "com.quarevel.search";

	/** Singleton instance. */
	private static IconCache instance;

	/**
	 * Constructor.
	 */
	private IconCache() {
		super();
	}

    /**
     * Returns the singleton instance of IconCache.
     *
     * @return IconCache
     */
    public static IconCache getInstance() {
        // Lazy creation is unsynchronized, so it relies on being called from a single thread.
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }

	/**
	 * Loads app icons from drawable resources if not loaded yet
	 */
	public final void loadIcons(Context context) {

        Resources resources = context.getResources();

        // Icons load only while the map is empty; later calls with any context reuse the bitmaps
        // decoded first.
        if (iconMap.size() <= 0) {

            //load icon for apps

            iconMap.put("com.quarevel.translator",
                    BitmapFactory.decodeResource(resources, R.drawable.kmlib_icon_translator));

            iconMap.put("com.quarevel.work",
                    BitmapFactory.decodeResource(resources, R.drawable.kmlib_icon_work));

            iconMap.put("ru.velralin.myhome",
                    BitmapFactory.decodeResource(resources, R.drawable.kmlib_icon_myhome));

            iconMap.put("com.quarevel.finance",
                    BitmapFactory.decodeResource(resources, R.drawable.kmlib_icon_finance));

            iconMap.put("com.quarevel.tv",
                    BitmapFactory.decodeResource(resources, R.drawable.kmlib_icon_tv));

            iconMap.put("com.quarevel.news",
                    BitmapFactory.decodeResource(resources, R.drawable.kmlib_icon_news));

            // This entry doubles as the fallback returned by getIcon for unmapped packages.
            iconMap.put(defaultPackage,
                    BitmapFactory.decodeResource(resources, R.drawable.kmlib_icon_search));

            iconMap.put("com.quarevel.weather",
                    BitmapFactory.decodeResource(resources, R.drawable.kmlib_icon_weather));

            iconMap.put("ru.velralin.health",
                    BitmapFactory.decodeResource(resources, R.drawable.kmlib_icon_health));
        }
	}

    /**
     * Returns icon by package id
     *
     * @param packageId id of app
     *
     * @return icon for app/Search app icon if not exist
     */
    public final Bitmap getIcon(final String packageId) {
        final Bitmap icon = iconMap.get(packageId);
        // Falls back to the default package icon, which is null until loadIcons has run.
        return (icon == null) ? iconMap.get(defaultPackage) : icon;
    }
}
