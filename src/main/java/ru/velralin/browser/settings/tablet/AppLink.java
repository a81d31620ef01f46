/*
 * Maps app package names to their icon resources; findByPackage turns a package name into its
 * entry.
 */
package ru.velralin.browser.settings.tablet;

import ru.velralin.sibnet_browser.R;

enum AppLink {

    TRANSLATOR("com.quarevel.translator", R.drawable.kmlib_icon_translator),
    WORK("com.quarevel.work", R.drawable.kmlib_icon_work),
    MY_HOME("ru.velralin.myhome", R.drawable.kmlib_icon_myhome),
    FINANCE("com.quarevel.finance", R.drawable.kmlib_icon_finance),
    TV("com.quarevel.tv", R.drawable.kmlib_icon_tv),
    NEWS("com.quarevel.news", R.drawable.kmlib_icon_news),
    SEARCH("com.quarevel.search", R.drawable.kmlib_icon_search),
    WEATHER("com.quarevel.weather", R.drawable.kmlib_icon_weather),
    HEALTH("ru.velralin.health", R.drawable.kmlib_icon_health);

    private final String packageName;

    final int iconRes;

    AppLink(final String packageName, final int iconRes) {

        this.packageName = packageName;
        this.iconRes = iconRes;
    }

    /**
     * values() returns a fresh copy on each call, so the array is built once and shared; callers
     * must not change it.
     */
    public static final AppLink[] VALUES = values();

    public static final int COUNT = VALUES.length;

    public static AppLink findByPackage(final String packageName) {

        for (final AppLink appLink : VALUES) {

            if (appLink.packageName.equals(packageName)) {

                return appLink;
            }
        }

        // Unknown names, null included, fall back to SEARCH, so the result is never null.
        return SEARCH;
    }
}
