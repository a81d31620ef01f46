/*
 * Single-method callback for a cancellation; it carries no data.
 */
package ru.velralin.browser.engine;

public interface AuthCancelCallback {

    void onCancel();
}
