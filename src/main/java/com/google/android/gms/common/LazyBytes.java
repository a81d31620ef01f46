package com.google.android.gms.common;

import java.lang.ref.WeakReference;

// Computes the bytes on demand and keeps them only weakly cached.
abstract class LazyBytes extends i {
    private static final WeakReference<byte[]> EMPTY_REF;
    private WeakReference<byte[]> cachedBytes;

    static {
        EMPTY_REF = new WeakReference(null);
    }

    LazyBytes(byte[] bytes) {
        super(bytes);
        this.cachedBytes = LazyBytes.EMPTY_REF;
    }

    @Override
    final byte[] a() {
        byte[] bytes;
        synchronized(this) {
            bytes = this.cachedBytes.get();
            if(bytes == null) {
                bytes = this.computeBytes();
                this.cachedBytes = new WeakReference(bytes);
            }
        }

        return bytes;
    }

    protected abstract byte[] computeBytes();
}
