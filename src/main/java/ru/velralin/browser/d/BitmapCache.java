/*
 * Caches decoded bitmaps by resource id. The first request for an id decodes it from the
 * application's resources, and later requests return the same Bitmap object.
 */
package ru.velralin.browser.d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import ru.velralin.browser.app.KMApplication;

public final class BitmapCache {
    public Object lock;
    public SparseArray<Bitmap> bitmaps;
    /**
     * The byte parameter lets the holder in this package create the single instance while the
     * no-argument constructor stays private.
     */
    BitmapCache(byte unused) {
        this();
    }
    private BitmapCache() {
        this.lock = new Object();
        this.bitmaps = new SparseArray();
    }
    public final Bitmap getBitmap(int bitmapId) {
        // Lookups and decodes run under lock, so getBitmap decodes each id at most once.
        synchronized(this.lock) {
            if(this.bitmaps == null) {
                throw new NullPointerException("The repository images is a null.");
            } else {
                Bitmap bitmap = this.bitmaps.get(bitmapId);
                if(bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(KMApplication.getInstance().getResources(), bitmapId);
                    // A failed decode stores nothing, so the next request for that id tries to
                    // decode again.
                    if(bitmap != null) {
                        this.bitmaps.put(bitmapId, bitmap);
                    }
                }

                return bitmap;
            }
        }
    }
}
