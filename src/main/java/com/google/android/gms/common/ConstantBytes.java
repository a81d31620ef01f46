package com.google.android.gms.common;

final class ConstantBytes {
    static final i[] values;

    static {
        values = new i[]{new LazyBytes(i.a("")) {
            @Override
            protected final byte[] computeBytes() {
                return i.a("");
            }
        }, new LazyBytes(i.a("")) {
            @Override
            protected final byte[] computeBytes() {
                return i.a("");
            }
        }};
    }
}
