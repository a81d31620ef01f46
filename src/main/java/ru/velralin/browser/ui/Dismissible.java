package ru.velralin.browser.ui;

/**
 * Dismissible object support.
 */
public interface Dismissible {

    /**
     * Closes or hides the object.
     */
    void dismiss();
}
