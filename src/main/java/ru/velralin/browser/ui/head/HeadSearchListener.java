/*
 * Callbacks for when a header search is submitted or closed.
 */
package ru.velralin.browser.ui.head;

interface HeadSearchListener {
    void onSearchSubmit(String query, String encode, String s);

    void onSearchClosed();
}
