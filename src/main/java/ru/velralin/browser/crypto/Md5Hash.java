/*
 * Hashes the string's bytes (platform default charset) with MD5 and returns the digest as
 * lowercase hex, 32 characters for the 16-byte result. If MD5 is unavailable, the exception is
 * printed and an empty string is returned.
 */
package ru.velralin.browser.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5 algorithm. Used to create a long key for a XorCipher class.
 *
 */
public final class Md5Hash {

    /**
     * Get md5 hash string.
     * @param val value to hash
     * @return md5 string
     */
    public static String md5Hex(final String val) {
        byte[] defaultBytes = val.getBytes();
        StringBuffer hexString = new StringBuffer();

        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(defaultBytes);
            byte messageDigest[] = algorithm.digest();

            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF gives the unsigned value, so byte -1 formats as "ff" rather
                // than as a sign-extended number.
                hexString.append(String.format("%02x", 0xFF & aMessageDigest));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexString.toString();
    }
}
