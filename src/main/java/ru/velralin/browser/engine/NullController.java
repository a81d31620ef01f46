/*
 * A BrowserController subclass that adds nothing; its type alone is what marks an engine that has
 * no tabs.
 */
package ru.velralin.browser.engine;

import ru.velralin.browser.app.BrowserHost;

/**
 * An engine with no tabs, for head views built before the real engine is attached; the heads
 * test for it and only log.
 */
public class NullController extends BrowserController {

    public NullController(BrowserHost host) {
        super(host);
    }
}
