/*
 * A narrow view of the engine that offers only the tab now shown.
 */
package ru.velralin.browser.engine;

/**
 * The engine as the per-tab helpers see it; BrowserController is the one implementation.
 */
public interface EngineHost {

    Tab getCurrentTab();
}
