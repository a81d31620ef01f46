/*
 * States of a slide item, where SlidePanel uses RETURNING between hidden and shown.
 */
package ru.velralin.browser.dock;

/**
 * Position of the view relative to the screen.
 */
public enum SlideState {
    ON_SCREEN, OFF_SCREEN, RETURNING
}
