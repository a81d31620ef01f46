/*
 * Holds one static two-element array built from instances of ch$1 and ch$2.
 */
package com.google.android.gms.common;

final class ch {
    /**
     * Both entries are created once, when class ch is first initialized.
     */
    static final i[] a = {new ch$1(i.a("")), new ch$2(i.a(""))};
}
