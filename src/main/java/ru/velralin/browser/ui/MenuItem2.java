/*
 * Lists the action bar menu entries, each pairing a title string resource with an icon resource,
 * where 0 means no icon.
 */
package ru.velralin.browser.ui;

import ru.velralin.sibnet_browser.R;

enum MenuItem2 {
    HISTORY(R.string.settings_history, 0),
    DOWNLOADS(R.string.settings_downloads, 0),
    BOOKMARKS(R.string.settings_bookmarks, 0),
    SAVED_PAGES(R.string.saved_pages, 0),
    SETTINGS(R.string.settings_title, 0),
    /**
     * Marker entry that the adapter gives its own layout, never reading its title or icon.
     */
    DIVIDER(0, 0),

    BACK(R.string.back, R.drawable.ic_menu_arrow_prev),
    FORWARD(R.string.forward, R.drawable.ic_menu_arrow_next),
    NEW_TAB(R.string.menu_new_folder, R.drawable.ic_menu_new_tab),
    FIND_ON_PAGE(R.string.settings_find_on_page, R.drawable.ic_menu_find_on_page),
    ADD_BOOKMARK(R.string.settings_add_bookmarks, R.drawable.ic_menu_star),
    SAVE_PAGE(R.string.save_page, R.drawable.ic_menu_books),
    INCOGNITO_ON(R.string.incognito_menu_on, R.drawable.ic_menu_hat),
    INCOGNITO_OFF(R.string.incognito_menu_off, R.drawable.ic_menu_hat),
    QR_CODE(R.string.qr_code, R.drawable.ic_menu_qrcode),
    SHARE(R.string.share, R.drawable.ic_menu_share),
    RATE(R.string.rate_site, R.drawable.ic_menu_rate),
    FEEDBACK(R.string.feedback, R.drawable.ic_menu_feedback),
    EXIT(R.string.exit, R.drawable.ic_menu_exit);

    /**
     * Cached once so index lookups do not allocate, since values() returns a fresh copy on each
     * call.
     */
    public final static MenuItem2[] VALUES = values();
    public final static int COUNT = VALUES.length;
    final int titleRes;
    final int iconRes;

    private MenuItem2(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public static MenuItem2 fromIndex(int index) {
        // Indexes follow declaration order, from 0 for HISTORY to COUNT - 1, which is 18, for
        // EXIT; any index outside that range gives null.
        return (index >= 0 && index < COUNT) ? VALUES[index] : null;
    }
}
