/*
 * Lists the tablet settings sections in display order, each tied to the string resource of its
 * title.
 */
package ru.velralin.browser.settings.tablet;

import ru.velralin.sibnet_browser.R;

public enum SettingsMenu {

    GENERAL(R.string.settings_menu_general),
    SELECT_BACKGROUND(R.string.select_background),
    SEARCH_ENGINE(R.string.settings_select_search_engine),
    NEWS_CATEGORIES(R.string.settings_news_categories),
    HISTORY_AND_DATA(R.string.settings_history_and_data),
    CITY_SELECT(R.string.city_select),
    MORE_APPS(R.string.kmlib_more_apps),
    ABOUT(R.string.kmlib_about);

    /**
     * Cached once, since values() builds a new array on each call.
     */
    public static final SettingsMenu[] VALUES = values();
    public static final int COUNT = VALUES.length;

    final int titleRes;

    SettingsMenu(int titleRes) {
        this.titleRes = titleRes;
    }

    public static SettingsMenu fromIndex(int index) {
        // Out-of-range indexes fall back to GENERAL: with eight sections, -1 or 8 yields GENERAL.
        return index >= 0 && index < COUNT ? VALUES[index] : GENERAL;
    }
}
