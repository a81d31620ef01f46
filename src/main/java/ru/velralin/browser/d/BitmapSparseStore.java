/*
 * Wraps a public map from int keys to bitmaps, with no locking or loading of its own. The holder
 * creates its only instance.
 */
package ru.velralin.browser.d;

import android.graphics.Bitmap;
import android.util.SparseArray;

public final class BitmapSparseStore {
    public SparseArray<Bitmap> bitmaps;
    BitmapSparseStore(byte unused) {
        this();
    }
    private BitmapSparseStore() {
        this.bitmaps = new SparseArray<>();
    }
}
