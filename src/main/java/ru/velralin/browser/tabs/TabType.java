/*
 * Plain int constants name the overlays a tab can show. Only the meaning of NORMAL is fixed here;
 * every other value is just a distinct code.
 */
package ru.velralin.browser.tabs;

/**
 * The overlay a tab shows over its page; NORMAL (0) means none.
 */
public final class TabType {

    public static final int NORMAL = 0;
    public static final int WARNING = 1;
    public static final int NO_INTERNET = 2;
    public static final int PAGE_UNAVAILABLE = 3;
    public static final int AIRPLANE = 4;
    public static final int CHILD_MODE = 5;
    public static final int BLANK = 6;
    public static final int RATING = 7;

    private TabType() {
    }
}
