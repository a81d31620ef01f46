/*
 * Creates one BitmapSparseStore when the class is initialised and hands the same instance to every
 * caller.
 */
package ru.velralin.browser.d;

public final class BitmapStoreHolder {
    private static final BitmapSparseStore instance;

    public static BitmapSparseStore getInstance() {
        return instance;
    }

    static {
        instance = new BitmapSparseStore((byte)0);
    }
}
