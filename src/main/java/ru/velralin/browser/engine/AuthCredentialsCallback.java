/*
 * Single-method callback that receives a host, realm, username and password together.
 */
package ru.velralin.browser.engine;

public interface AuthCredentialsCallback {

    void onCredentials(String host, String realm, String username, String password);
}
