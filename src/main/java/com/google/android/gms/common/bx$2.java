/*
 * Built the same way as bx$1: bytes go to bk, and b returns i.a("").
 */
package com.google.android.gms.common;

final class bx$2 extends bk {
    bx$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return i.a("");
    }
}
