/*
 * Builds a static array holding one cs$1 and one cs$2 instance, each constructed with bytes from
 * i.a.
 */
package com.google.android.gms.common;

final class cs {
    static final i[] a = new i[]{new cs$1(i.a("")), new cs$2(i.a(""))};
}
