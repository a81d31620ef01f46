package com.google.android.gms.common;

final class co {
    // Entries built from encoded byte strings.
    static final i[] a = new i[]{new co$1(i.a("")), new co$2(i.a(""))};
}
