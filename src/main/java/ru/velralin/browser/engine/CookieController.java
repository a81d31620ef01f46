/*
 * Static helpers around the single CookieManager: initialize turns on cookie acceptance, and flush
 * writes cookies held in memory to storage.
 */
package ru.velralin.browser.engine;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Process-wide cookie setup for the WebViews.
 */
public final class CookieController {

    private CookieController() {
    }

    public static void initialize(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public static void flush() {
        CookieManager.getInstance().flush();
    }
}
