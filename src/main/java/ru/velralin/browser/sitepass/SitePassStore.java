/*
 * Saves and loads one JSON string per action and site host through DataSiteProvider. A row is
 * found by the MD5 hex of act followed by the host, kept in the key column, while act, host and
 * JSON are stored encrypted by the shared XorCipher. save updates the row that findRowId locates
 * or inserts a new one; load repeats the same hash lookup and decrypts the JSON column. Since only
 * the host enters the key, URLs on one host with the same act share a row.
 */
package ru.velralin.browser.sitepass;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.crypto.CipherHolder;
import ru.velralin.browser.crypto.XorCipher;
import ru.velralin.browser.crypto.Md5Hash;
import ru.velralin.browser.db.StorageColumn;

public final class SitePassStore {

    /**
     * Returns the new row id after an insert, the number of updated rows after an update, or -1
     * when nothing is saved or the id cannot be parsed.
     */
    public static long save(String act, String url, String json) {

        long saved = -1;

        if (act == null) throw new NullPointerException();
        if (url == null) throw new NullPointerException();
        if (json == null) throw new NullPointerException();

        // Empty strings are rejected after the null checks, so each argument must be non-empty.
        if (act.length() == 0 || url.length() == 0 || json.length() == 0)
            throw new IllegalArgumentException();

        // A URL without a host gives null here, and string concatenation then appends the text
        // null to act.
        String host = Uri.parse(url).getHost();
        String key = Md5Hash.md5Hex(act + host);

        // Nothing is written when the hash comes back null or empty, and -1 is returned.
        if (key != null && key.length() != 0) {

            ContentValues values = new ContentValues();
            values.put(StorageColumn.KEY.toString(), key);

            // Encrypt act, host and json
            XorCipher cipherHolder = CipherHolder.getInstance();
            String eAct = cipherHolder.encrypt(act);
            String eUrl = cipherHolder.encrypt(host);
            String eJson = cipherHolder.encrypt(json);

            values.put(StorageColumn.ACT.toString(), eAct);
            values.put(StorageColumn.URL.toString(), eUrl);
            values.put(StorageColumn.JSON.toString(), eJson);

            // find row
            long _id = findRowId(act, host);
            // No row has this key yet, so insert; otherwise overwrite the found row through its id
            // URI.
            if (_id == -1) {
                ContentResolver cr = KMApplication.getInstance().getContentResolver();
                Uri uri = cr.insert(DataSiteProvider.CONTENT_URI, values);
                try {
                    // parseId reads the last path segment of the relative URI the provider
                    // returns; a parse failure leaves saved at -1.
                    saved = ContentUris.parseId(uri);
                } catch (UnsupportedOperationException ex) {
                    ex.printStackTrace();
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else {
                ContentResolver cr = KMApplication.getInstance().getContentResolver();
                Uri rowuri = ContentUris.withAppendedId(DataSiteProvider.CONTENT_URI, _id);
                saved = cr.update(rowuri, values, null, null);
            }
        }
        return saved;
    }

    /**
     * Callers pass the host as url, so the hash matches the key written by save; returns the id of
     * the first matching row, or -1 if none.
     */
    private static long findRowId(String act, String url) {
        long _id = -1;

        String[] fp = new String[]{
                StorageColumn._ID.toString()
                , StorageColumn.KEY.toString()
                , StorageColumn.JSON.toString()
        };
        String sel = StorageColumn.KEY.toString() + " = ? ";
        String selArgs[] = new String[]{Md5Hash.md5Hex(act + url)};
        Cursor c = null;
        try {
            ContentResolver cr = KMApplication.getInstance().getContentResolver();
            c = cr.query(DataSiteProvider.CONTENT_URI, fp, sel, selArgs, null);
            if (c != null) {
                if (c.moveToNext()) {
                    int index = c.getColumnIndex(StorageColumn._ID.toString());
                    _id = c.getLong(index);
                }
            }
        } finally {
            if (c != null) c.close();
        }

        return _id;
    }

    /**
     * Returns the decrypted JSON of the first row whose key matches act plus the URL's host, or
     * null when no row matches.
     */
    public static String load(String act, String url) {
        String json = null;
        String host = Uri.parse(url).getHost();
        String[] fields = new String[]{StorageColumn.KEY.toString(), StorageColumn.JSON.toString()};
        String selection = StorageColumn.KEY.toString() + " = ? ";
        String selArgs[] = new String[]{Md5Hash.md5Hex(act + host)};

        Cursor c = null;
        try {
            c = KMApplication.getInstance().getContentResolver().query(DataSiteProvider.CONTENT_URI, fields, selection, selArgs, null);

            if (c != null) {
                if (c.moveToNext()) {
                    int index = c.getColumnIndex(StorageColumn.JSON.toString());
                    String row = c.getString(index);

                    XorCipher cipherHolder = CipherHolder.getInstance();
                    json = cipherHolder.decrypt(row);
                }
            }
        } finally {
            if (c != null) c.close();
        }

        return json;
    }
}
