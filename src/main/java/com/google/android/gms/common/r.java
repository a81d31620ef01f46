package com.google.android.gms.common;

final class r {
    static final i[] a;

    static {
        i[] array = new i[2];
        array[0] = new bk(i.a("")) {
            @Override
            protected final byte[] b() {
                return i.a("");
            }
        };
        array[1] = new bk(i.a("")) {
            @Override
            protected final byte[] b() {
                return i.a("");
            }
        };
        a = array;
    }
}
