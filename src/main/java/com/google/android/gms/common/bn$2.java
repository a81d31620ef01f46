/*
 * Subclass of bk: passes constructor bytes to bk, and b returns i.a("").
 */
package com.google.android.gms.common;

final class bn$2 extends bk {
    bn$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return i.a("");
    }
}
