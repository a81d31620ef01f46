/*
 * Hands its bytes to the bk constructor; b() returns i.a("") each call.
 */
package com.google.android.gms.common;

final class cg$2 extends bk {
    cg$2(byte[] bs) {
        super(bs);
    }

    @Override
    protected final byte[] b() {
        return i.a("");
    }
}
