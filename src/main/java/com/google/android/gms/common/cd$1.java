/*
 * Subclass of bk whose b() override returns the bytes made by i.a.
 */
package com.google.android.gms.common;

final class cd$1 extends bk {
    cd$1(byte[] bytes) {
        super(bytes);
    }

    @Override protected final byte[] b() {
        return i.a("");
    }
}
