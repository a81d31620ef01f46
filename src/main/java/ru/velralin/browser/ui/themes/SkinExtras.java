package ru.velralin.browser.ui.themes;

/**
 * Provide different extras and utils for skin
 */
public interface SkinExtras{
}
