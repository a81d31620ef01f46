/*
 * Keeps the open tabs in a public, mutable list that callers change directly; isEmpty just asks
 * that list.
 */
package ru.velralin.browser.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's live list of open tabs.
 */
public final class TabList {

    public final List<Tab> tabs = new ArrayList<>();

    public boolean isEmpty() {
        return tabs.isEmpty();
    }
}
