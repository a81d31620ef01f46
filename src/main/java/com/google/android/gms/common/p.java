/*
 * Builds a package-private static array of two anonymous bk subclasses, each passing i.a("") to
 * its constructor and overriding b().
 */
package com.google.android.gms.common;

final class p {
        /**
         * The field is final, but its two array slots can still be reassigned by code in this
         * package.
         */
        static final i[] a = {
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
