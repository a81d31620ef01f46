/*
 * Builds one static array of exactly two anonymous bk subclasses, each constructed from an i.a
 * result and overriding b() to return another.
 */
package com.google.android.gms.common;

final class ba {
    static final i[] a = new i[] {
            new bk(i.a("")) {
                @Override
                protected final byte[] b() {
                    return i.a("");
                }
            },
            new bk(i.a("")) {
                @Override
                protected final byte[] b() {
                    return i.a("");
                }
            }
    };
}
