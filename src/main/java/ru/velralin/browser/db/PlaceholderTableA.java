/*
 * Declares an empty final class that has no fields or methods.
 */
package ru.velralin.browser.db;

public final class PlaceholderTableA {
}
