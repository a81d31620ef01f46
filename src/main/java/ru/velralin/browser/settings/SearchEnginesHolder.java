/*
 * Creates the single SearchEngines when this class initializes, so the first reload runs then.
 */
package ru.velralin.browser.settings;

public final class SearchEnginesHolder {
    private static final SearchEngines instance;

    static {
        instance = new SearchEngines();
    }

    public static SearchEngines getInstance() {
        return instance;
    }
}
