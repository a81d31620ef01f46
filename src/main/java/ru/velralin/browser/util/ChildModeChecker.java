/*
 * Groups stateless static helpers. The child-mode test reads one shared preference, and the URL
 * helpers use java.net.URL and android Uri. The rest format prices, read device settings and build
 * log text.
 */
package ru.velralin.browser.util;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * Child-mode check and small URL, text and device helpers.
 */
public final class ChildModeChecker {

    private ChildModeChecker() {
    }

    /** True while a child-mode password is stored. */
    public static boolean isChildMode(Context context) {
        // Mode 0 is MODE_PRIVATE; a missing key and an empty string both count as off.
        return !TextUtils.isEmpty(context.getSharedPreferences("TheSettings", 0).getString("CHILD_PASS", null));
    }

    /** The host of a URL without a leading "www.". */
    public static String getDomain(String url) throws MalformedURLException {
        String host = new URL(url).getHost();
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    /** The host of a URL, or null when it has none. */
    public static String getHost(String url) {
        // Uri.parse does not validate its input, so a string without a scheme gives a null host.
        return url == null ? null : Uri.parse(url).getHost();
    }

    /** The URL percent-decoded for reading, as stored in url_readable (the suggest matches it with and without scheme and "www."). */
    public static String toReadableUrl(String url) {
        return url == null ? "" : Uri.decode(url);
    }

    /** Percent-decoded text for display; null gives "". */
    public static String toDisplayString(String text) {
        return text == null ? "" : Uri.decode(text);
    }

    /** A price with two decimals; text that is no number is returned as it is. */
    public static String formatPrice(String price) {
        try {
            // Commas become dots first, so "12,5" gives "12.50". The output separator follows the
            // default locale, so it may be a comma again. A null price throws a
            // NullPointerException, which is caught, and null is returned.
            return new DecimalFormat("0.00").format(Double.parseDouble(price.replace(',', '.')));
        } catch (RuntimeException e) {
            return price;
        }
    }

    public static boolean isAirplaneModeOn(Context context) {
        // Settings.Global needs API 17 or higher; a missing setting reads as 0, meaning off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name; returns 0 when no such resource is found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A selection with its arguments, for the log. */
    public static String selectionToString(String selection, String[] selectionArgs) {
        return selection + " " + (selectionArgs == null ? "[]" : Arrays.toString(selectionArgs));
    }
}
