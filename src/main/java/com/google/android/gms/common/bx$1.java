/*
 * Subclass of bk that hands its constructor bytes to bk and overrides b to return i.a("").
 */
package com.google.android.gms.common;

final class bx$1 extends bk {
    bx$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return i.a("");
    }
}
