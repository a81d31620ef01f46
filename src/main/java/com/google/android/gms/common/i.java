package com.google.android.gms.common;

import java.util.Arrays;

// Base of the byte tables: a() gives the bytes, the hash comes from the bytes it was built with.
abstract class i {
    private final int hash;

    i(byte[] bytes) {
        this.hash = Arrays.hashCode(bytes);
    }

    abstract byte[] a();

    @Override
    public int hashCode() {
        return this.hash;
    }

    // The strings of this copy are emptied, so no conversion is done here.
    static byte[] a(String s) {
        return new byte[0];
    }
}
