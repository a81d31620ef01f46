/*
 * Shows short toasts. The resource variant resolves its text through the shared LocaleStrings
 * cache rather than the Context, then takes the text path.
 */
package ru.velralin.browser.util;

import android.content.Context;
import android.widget.Toast;

import com.quarevel.lib.cache.LocaleStrings;

/**
 * Short toasts from a string resource or a text.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, int textRes) {
        showToastText(context, LocaleStrings.getInstance().getString(textRes));
    }

    public static void showToastText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
