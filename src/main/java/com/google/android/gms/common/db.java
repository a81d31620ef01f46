/*
 * Holds one static array of two i entries, a db$1 and a db$2, each built from an i.a result.
 */
package com.google.android.gms.common;

final class db
{
    static final i[] a = {
        new db$1( i.a( "" ) ),
        new db$2( i.a( "" ) )
    };
}
