/*
 * Subclass of bk that hands its byte array to the superclass constructor and overrides b to return
 * i.a of a string literal.
 */
package com.google.android.gms.common;

final class cm$1 extends bk {
    cm$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return i.a("");
    }
}
