/*
 * Holds a static array with one bx$1 and one bx$2, each built from i.a("").
 */
package com.google.android.gms.common;

final class bx {
    static final i[] a = {new bx$1(i.a("")), new bx$2(i.a(""))};
}
