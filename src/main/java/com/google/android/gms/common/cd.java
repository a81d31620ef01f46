/*
 * Holds a static two-element i array of cd$1 and cd$2 instances, each built from i.a bytes.
 */
package com.google.android.gms.common;

final class cd {
    static final i[] a = {
            new cd$1(i.a("")),
            new cd$2(i.a(""))
    };
}
