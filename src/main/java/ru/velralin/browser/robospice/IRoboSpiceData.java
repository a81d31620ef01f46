/*
 * Marker interface with no methods; it declares no behavior of its own.
 */
package ru.velralin.browser.robospice;

public interface IRoboSpiceData {
}
