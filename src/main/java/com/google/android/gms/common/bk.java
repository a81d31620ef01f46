/*
 * a() hands out the array built by b() but keeps it only through a WeakReference, so after the
 * collector clears it the next a() call runs b() again.
 */
package com.google.android.gms.common;

import java.lang.ref.WeakReference;

// Computes the bytes on demand and keeps them only weakly cached.
abstract class bk extends i {
    private static final WeakReference<byte[]> EMPTY_REF;
    private WeakReference<byte[]> cachedBytes;

    static {
        EMPTY_REF = new WeakReference(null);
    }

    bk(byte[] bytes) {
        super(bytes);
        this.cachedBytes = bk.EMPTY_REF;
    }

    @Override
    final byte[] a() {
        byte[] bytes;
        // The lock keeps two threads from running b() at the same time on one instance.
        synchronized(this) {
            bytes = this.cachedBytes.get();
            if(bytes == null) {
                bytes = this.b();
                this.cachedBytes = new WeakReference(bytes);
            }
        }

        return bytes;
    }

    protected abstract byte[] b();
}
