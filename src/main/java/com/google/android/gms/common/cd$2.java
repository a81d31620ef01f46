/*
 * Subclass of bk whose b() override returns the bytes made by i.a.
 */
package com.google.android.gms.common;

final class cd$2 extends bk {
    cd$2(byte[] bytes) {
        super(bytes);
    }

    @Override protected final byte[] b() {
        return i.a("");
    }
}
