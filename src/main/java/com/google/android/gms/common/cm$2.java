/*
 * Same shape as cm$1: the constructor forwards its bytes to bk, and b returns i.a of a string
 * literal.
 */
package com.google.android.gms.common;

final class cm$2 extends bk {
    cm$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return i.a("");
    }
}
