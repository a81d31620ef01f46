/*
 * Creates one BitmapCache when the class is initialised and returns that same instance from every
 * getInstance call.
 */
package ru.velralin.browser.d;

public final class BitmapCacheHolder {
    private static final BitmapCache instance;

    public static BitmapCache getInstance() {
        return instance;
    }

    static {
        instance = new BitmapCache((byte)0);
    }
}
