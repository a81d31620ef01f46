/*
 * Subclass of bk, built from a byte array; its b() override returns whatever i.a produces.
 */
package com.google.android.gms.common;

final class as$2 extends bk {
    as$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return i.a("");
    }
}
