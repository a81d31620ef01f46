/*
 * Holds one static two-element array: a cg$1, then a cg$2 instance.
 */
package com.google.android.gms.common;

final class cg {
    static final i[] a = new i[]{new cg$1(i.a("")), new cg$2(i.a(""))};
}
