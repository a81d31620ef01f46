/*
 * Static array with a single i entry, a bq$1 built from i.a("").
 */
package com.google.android.gms.common;

final class bq {
    static final i[] a = {new bq$1(i.a(""))};
}
