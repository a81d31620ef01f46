package com.google.android.gms.common;

final class m {
    // Two lazily resolved byte entries, each with its own fallback bytes.
    static final i[] a;

    static {
        a = new i[]{new bk(i.a("")) {
            @Override
            protected final byte[] b() {
                return i.a("");
            }
        }, new bk(i.a("")) {
            @Override
            protected final byte[] b() {
                return i.a("");
            }
        }};
    }

    m() {
    }
}
