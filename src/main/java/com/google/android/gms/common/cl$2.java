package com.google.android.gms.common;

final class cl$2 extends bk {
    cl$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return i.a("");
    }
}
