package ru.velralin.browser.settings.tablet;

/**
 * One settings menu entry; enabled defaults to true, so an entry can be tapped unless something
 * clears the flag.
 */
public final class MenuItem2 {
    String title;
    boolean enabled = true;
    SettingsMenu menu;

    MenuItem2(SettingsMenu menu) {
        this.menu = menu;
    }
}
