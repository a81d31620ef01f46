/*
 * Marker type for the row holder objects kept in each list view's tag.
 */
package ru.velralin.browser.ui.history;

interface ViewHolder {

}
