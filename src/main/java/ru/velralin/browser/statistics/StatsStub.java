/*
 * Declares a final class with no fields or methods.
 */
package ru.velralin.browser.statistics;

public final class StatsStub {
}
