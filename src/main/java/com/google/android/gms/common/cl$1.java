/*
 * Passes its constructor bytes to the parent unchanged and overrides b to return i.a's result for
 * a constant argument.
 */
package com.google.android.gms.common;

final class cl$1 extends bk {
    cl$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return i.a("");
    }
}
