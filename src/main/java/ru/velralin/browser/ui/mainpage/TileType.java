/*
 * Tiles are stored by ordinal, so reordering constants changes loaded types.
 */
package ru.velralin.browser.ui.mainpage;

public enum TileType {
    WEATHER,
    OPEN_WEB_PAGE,
    OPEN_APP,
    OPEN_STATE,
    NEWS,
    CURRENCY,
    BOOKMARK
}
