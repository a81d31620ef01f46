package com.google.android.gms.common;

final class ConstantBytesHolder {
    static final i[] values;

    static {
        values = new i[]{new LazyBytes(i.a("")) {
            @Override
            protected final byte[] computeBytes() {
                return i.a("");
            }
        }};
    }
}
