/*
 * Supplies the cipher key and keeps it in private SharedPreferences, so later launches get the
 * same value. getKey reads the stored key and, if there is none, stores the first seven hex digits
 * of an MD5 of a random long and then reads it back. If the value is still empty it returns a
 * fixed literal.
 */
package ru.velralin.browser.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

import com.quarevel.lib.util.Logger;
import ru.velralin.browser.app.KMApplication;

/**
 * KeyStore class.
 * Used to get a current application's key.
 *
 */
public final class KeyStore {

    /**
     * Use debug messages.
     */
    private static boolean debug = true;

    /**
     * Returns a key.
     *
     * @return the key
     */
    public static String getKey() {
        String key = readStoredKey();

        // Null or empty means no key is stored yet, so one is generated and saved.
        if (key == null || key.length() == 0) {
            boolean rg = true;
            String number = Md5Hash.md5Hex(String.valueOf(new SecureRandom().nextLong()));

            // md5Hex returns an empty string when MD5 is unavailable. The literal then takes its
            // place, and rg records the fallback for the log message.
            if (number.length() < 7) {
                number = "sdjfjag";
                rg = false;
            }

            // An MD5 hex string is 32 characters, and only the first 7 are kept.
            if (number.length() > 7) {
                number = number.substring(0, 7);
            }

            SharedPreferences settings = KMApplication.getInstance().getSharedPreferences("hmgdsdsf", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("sdjfjag",
                    number);
            // commit writes synchronously, so the readStoredKey call below sees the new value.
            editor.commit();

            if (true == debug) {
                Logger.logDebug("Key created" + (rg ? "" : " not") + " successfully.");
            }

            // Reading the value back makes the result match what the preferences actually hold.
            key = readStoredKey();
        }

        // This last resort means callers never receive null or an empty key.
        if (key == null || key.length() == 0) {
            key = "sdjfjag";
            if (true == debug) {
                Logger.logDebug("Used a static key");
            }
        }

        return key;
    }

    /**
     * Returns a key from preferences.
     *
     * @return the key
     */
    private static String readStoredKey() {
        SharedPreferences settings = KMApplication.getInstance().getSharedPreferences("hmgdsdsf", Context.MODE_PRIVATE);
        String key = settings.getString("sdjfjag", null);
        return key;
    }
}
