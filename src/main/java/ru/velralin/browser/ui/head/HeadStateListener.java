/*
 * Callback that receives the search field's new state as an int.
 */
package ru.velralin.browser.ui.head;

interface HeadStateListener {
    void onSearchStateChanged(int current);
}
