/*
 * Subclass of bk: passes constructor bytes to bk, and b returns i.a("").
 */
package com.google.android.gms.common;

final class bq$1 extends bk {
    bq$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return i.a("");
    }
}
