/*
 * Plain row data for SettingsAdapter: its type code, title and checkbox state.
 */
package ru.velralin.browser.settings;

final class SettingsItem {
    int type;
    String title;
    boolean checked;

    SettingsItem(int t) {
        type = t;
    }
}
