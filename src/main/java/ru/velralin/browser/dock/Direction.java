/*
 * sign turns the non-positive offset into an upward (TOP) or downward (BOTTOM) shift.
 */
package ru.velralin.browser.dock;

/**
 * Info about up/down direction.
 *
 */
public enum Direction {
    TOP(1), BOTTOM(-1);

    int sign;

    Direction(int sign) {
        this.sign = sign;
    }
}
