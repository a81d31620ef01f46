package com.google.android.gms.common;

final class aw {

    // Two entries, each built from decoded bytes and supplying further decoded bytes on demand.
    static final i[] a = new i[2];

    static {
        a[0] = new bk(i.a("")) {
            @Override
            protected final byte[] b() {
                return i.a("");
            }
        };
        a[1] = new bk(i.a("")) {
            @Override
            protected final byte[] b() {
                return i.a("");
            }
        };
    }
}
