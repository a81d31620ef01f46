/*
 * Strips the "javascript:" prefix and evaluates the rest on KitKat and later, ignoring its result.
 * Older platforms and other URLs fall back to an ordinary loadUrl.
 */
package ru.velralin.browser.engine;

import android.os.Build;
import android.webkit.WebView;

/**
 * Runs a javascript: URL through evaluateJavascript where the platform has it.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    public static void loadUrl(WebView webView, String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && url.startsWith("javascript:")) {
            webView.evaluateJavascript(url.substring("javascript:".length()), null);
        } else {
            webView.loadUrl(url);
        }
    }
}
