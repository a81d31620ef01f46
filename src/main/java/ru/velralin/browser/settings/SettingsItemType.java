/*
 * Holds plain int constants rather than an enum, so they can sit directly in SettingsItem.type.
 * Example: CLEAR_HISTORY (8) becomes view type 7, and a 0 here would turn into view type -1.
 */
package ru.velralin.browser.settings;

/**
 * Row types of the phone settings list (SettingsItem.type). SettingsAdapter uses type - 1 as the
 * view type, so the values start at 1.
 */
public final class SettingsItemType {
    public static final int CHILD_MODE = 1;
    public static final int PAGE_SETTING = 2;
    public static final int RATING_SITES = 3;
    public static final int BACKGROUND = 4;
    public static final int SEARCH_ENGINE = 5;
    public static final int CATEGORY = 6;
    public static final int CLEAR_DATA = 7;
    public static final int CLEAR_HISTORY = 8;
    public static final int IMPORT_HISTORY = 9;
    public static final int ADS = 10;
    public static final int MORE_APPS = 11;
    public static final int ABOUT = 12;

    private SettingsItemType() {
    }
}
