/*
 * Builds the static array a at class initialization; it holds one cm$1 and one cm$2, each
 * constructed from i.a of a literal.
 */
package com.google.android.gms.common;

final class cm {
    static final i[] a = new i[]{new cm$1(i.a("")), new cm$2(i.a(""))};
}
