/*
 * Sorts URL strings into blank, service, internal and site pages, finds the package id in store
 * links, and decides whether text typed in the head is a URL or a search query. Each check is
 * built on the one before it: isInternalUrl calls isServiceUrl, which calls isBlank, so all three
 * accept null and the empty string.
 */
package ru.velralin.browser.engine;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * URL tests used by the engine, the head and the tab switchers.
 */
public final class UrlUtils {

    /** What a new tab shows under the start page. */
    public static final String BLANK_URL = "about:blank";

    private UrlUtils() {
    }

    /** No URL, or the blank page a new tab starts with (the start page covers it). */
    public static boolean isBlank(String url) {
        return TextUtils.isEmpty(url) || BLANK_URL.equals(url);
    }

    /** Pages of the browser itself rather than of a site: about:, data:, javascript:. */
    public static boolean isServiceUrl(String url) {
        // isBlank runs first, so null or empty returns true before startsWith could be called on
        // null.
        return isBlank(url) || url.startsWith("about:") || url.startsWith("data:") || url.startsWith("javascript:");
    }

    /** Service pages and local files (saved pages). */
    public static boolean isInternalUrl(String url) {
        return isServiceUrl(url) || url.startsWith("file:") || url.startsWith("content:");
    }

    /** The package of a store link (market://details?id=... or play.google.com/...?id=...). */
    public static String extractPackageName(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if ("market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost())) {
            return uri.getQueryParameter("id");
        }
        return null;
    }

    /**
     * Text typed in the head as a loadable URL, or null when it reads as a search query.
     */
    public static String toUrl(String text) {
        String trimmed = text.trim();
        if (trimmed.isEmpty() || trimmed.contains(" ")) {
            return null;
        }
        if (trimmed.contains("://") || trimmed.startsWith("about:") || trimmed.startsWith("javascript:")) {
            return trimmed;
        }
        // The dot test is applied on top of the pattern, so a single word is treated as a search
        // even when it matches the pattern.
        if (Patterns.WEB_URL.matcher(trimmed).matches() && trimmed.contains(".")) {
            return "http://" + trimmed;
        }
        return null;
    }
}
