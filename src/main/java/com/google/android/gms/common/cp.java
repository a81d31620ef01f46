package com.google.android.gms.common;

final class cp {
    // Entries built from encoded byte strings.
    static final i[] a = new i[]{new cp$1(i.a(""))};
}
