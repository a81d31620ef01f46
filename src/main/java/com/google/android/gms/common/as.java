/*
 * Holds one shared static array of two i elements, one as$1 and one as$2, each built from i.a
 * output.
 */
package com.google.android.gms.common;

final class as {
    static final i[] a = {
            new as$1(i.a("")),
            new as$2(i.a(""))
    };
}
