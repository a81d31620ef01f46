/*
 * Subclass of bk that hands its seed to the bk constructor and overrides b to return i.a of a
 * constant string.
 */
package com.google.android.gms.common;

final class ch$2 extends bk {
    ch$2(byte[] seed) {
        super(seed);
    }

    @Override
    protected final byte[] b() {
        return i.a("");
    }
}
