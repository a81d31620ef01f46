/*
 * Integer codes for the device size classes; the class holds only constants and cannot be
 * instantiated.
 */
package ru.velralin.browser.app;

/**
 * Screen types, compared with KMApplication.getScreenType().
 */
public final class AppMode {

    public static final int PHONE = 1;
    public static final int SMALL_TABLET = 2;
    public static final int BIG_TABLET = 3;

    private AppMode() {
    }
}
