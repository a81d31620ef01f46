/*
 * Creates one XorCipher when this class initializes and returns that same instance to every
 * caller.
 */
package ru.velralin.browser.crypto;

public final class CipherHolder {

    private static final XorCipher instance = new XorCipher((byte) 0);

    public static XorCipher getInstance() { return instance; }
}
