/*
 * Abstract base for byte-array holders; subclasses return the array from the no-argument a().
 */
package com.google.android.gms.common;

// Base of the byte tables: a() gives the bytes.
abstract class i {
    i(byte[] bytes) {
    }

    abstract byte[] a();

    // The strings of this copy are emptied, so no conversion is done here.
    static byte[] a(String s) {
        return new byte[0];
    }
}
