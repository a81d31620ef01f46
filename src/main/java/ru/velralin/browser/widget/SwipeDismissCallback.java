/*
 * Lets the owner veto swiping a row by position and learn which row was swiped.
 */
package ru.velralin.browser.widget;

/**
 * Asked by SwipeDismissTouchListener whether a row may be swiped, and told when one was.
 */
public interface SwipeDismissCallback {

    boolean canDismiss(int position);

    void onDismiss(int position);
}
