/*
 * Holds a two-element array of anonymous bk subclasses, each returning a byte array from i.a.
 */
package com.google.android.gms.common;

final class ck {
    static final i[] a;

    static {
        a = new i[]{new bk(i.a("")) {
            @Override
            protected final byte[] b() {
                // i.a runs again on every call to b, with nothing cached.
                return i.a("");
            }
        }, new bk(i.a("")) {
            @Override
            protected final byte[] b() {
                return i.a("");
            }
        }};
    }
}
