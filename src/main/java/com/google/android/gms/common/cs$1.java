/*
 * Subclass of bk that passes its byte array up to bk and overrides b() to return the bytes
 * produced by i.a.
 */
package com.google.android.gms.common;

final class cs$1 extends bk {
    cs$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return i.a("");
    }
}
