package ru.velralin.browser.settings.tablet;

/**
 * One settings menu entry; visible defaults to true, so an entry shows unless something clears the
 * flag.
 */
public final class MenuItem2 {
    String title;
    boolean visible = true;
    SettingsMenu menu;

    MenuItem2(SettingsMenu menu) {
        this.menu = menu;
    }
}
