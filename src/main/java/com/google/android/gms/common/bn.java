/*
 * Static array of two i entries, one bn$1 and one bn$2, each built from i.a("").
 */
package com.google.android.gms.common;

final class bn {
    static final i[] a = {new bn$1(i.a("")), new bn$2(i.a(""))};
}
