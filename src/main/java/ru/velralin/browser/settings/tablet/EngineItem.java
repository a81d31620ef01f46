/*
 * Bare data holder whose name becomes a row title in EngineAdapter.
 */
package ru.velralin.browser.settings.tablet;

public final class EngineItem {
    String name;

    EngineItem() {}
}
