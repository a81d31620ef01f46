/*
 * Holds a one-entry array built once at class initialization, shaped like each entry in
 * ConstantBytes.
 */
package com.google.android.gms.common;

final class ConstantBytesHolder {
    static final i[] values;

    static {
        values = new i[]{new bk(i.a("")) {
            @Override
            protected final byte[] b() {
                return i.a("");
            }
        }};
    }
}
