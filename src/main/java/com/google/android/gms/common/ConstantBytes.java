/*
 * Holds a two-entry array built once at class initialization; each entry's override returns i.a
 * applied to the same literal its constructor receives.
 */
package com.google.android.gms.common;

final class ConstantBytes {
    static final i[] values;

    static {
        values = new i[]{new bk(i.a("")) {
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
}
