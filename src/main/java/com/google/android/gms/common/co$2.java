/*
 * Extends bk, handing the constructor's bytes to bk and overriding b to return i.a's result.
 */
package com.google.android.gms.common;

final class co$2 extends bk {
    co$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return i.a("");
    }
}
