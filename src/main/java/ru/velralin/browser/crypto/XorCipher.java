/*
 * Encrypts strings by XOR-ing their UTF-8 bytes with the repeating KeyStore key and
 * Base64-encoding the result. decrypt undoes both steps, so decrypt(encrypt(s)) returns s while
 * the key stays the same. The key is fetched in the field initializer, which runs before the
 * constructor body turns it into keyBytes.
 */
package ru.velralin.browser.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Simple xor cipher. 
 *
 */
public final class XorCipher {

    private byte[] keyBytes;
    private String key = KeyStore.getKey();

    /**
     * Constructor used by CipherHolder.
     */
    XorCipher(final byte unused) {
        // Delegates to the private constructor. The byte argument is ignored and only gives this
        // package-visible constructor its own signature.
        this();
    }

    /**
     * Constructor. Gets used key from preferences.
     */
    private XorCipher() {
        try {
            keyBytes = key.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypt string with key.
     * @param val - string to crypt
     * @return cripted string
     */
    public final String encrypt(final String val) {
        String result = null;
        // Any failure is printed and produces a null result instead of an exception.
        try {
            byte[] inputBytes = val.getBytes("UTF8");
            byte[] outputBytes = new byte[inputBytes.length];

            for (int i = 0; i < inputBytes.length; i++) {
                // Key bytes repeat by index: with a 7-byte key, input byte 9 uses key byte 9 % 7 =
                // 2. getKey never returns an empty key, so the modulus is never zero.
                outputBytes[i] = (byte) (inputBytes[i] ^ keyBytes[i % keyBytes.length]);
            }
            result = Base64.encodeToString(outputBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decrypt string with key.
     * @param cyphered - encrypted string
     * @return decrypted string
     */
    public final String decrypt(final String cyphered) {
        String result = null;
        try {
            byte[] inputBytes = Base64.decode(cyphered, Base64.DEFAULT);
            byte[] outputBytes = new byte[inputBytes.length];

            for (int i = 0; i < inputBytes.length; i++) {
                // Uses the same index alignment as encrypt, and XOR with the same key byte
                // restores each original byte.
                outputBytes[i] = (byte) (inputBytes[i] ^ keyBytes[i % keyBytes.length]);
            }
            result = new String(outputBytes, "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
