/*
 * Immutable value object holding a skin bookmark's container view id, image resource id, title and
 * URL tag, all set once in the constructor.
 */
package ru.velralin.browser.ui.mainpage.tablet;

/**
 * One skin bookmark on the tablet start page: the container it is shown in, its image and title,
 * and the URL kept as the cell's tag.
 */
public final class ThemeItem {
    public final int containerId;
    public final int imageRes;
    public final String title;
    public final String tag;

    public ThemeItem(int containerId, int imageRes, String title, String tag) {
        this.containerId = containerId;
        this.imageRes = imageRes;
        this.title = title;
        this.tag = tag;
    }
}
