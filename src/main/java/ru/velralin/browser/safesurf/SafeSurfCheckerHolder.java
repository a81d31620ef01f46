/*
 * Builds the single shared SafeSurfChecker when this class is first loaded.
 */
package ru.velralin.browser.safesurf;

public final class SafeSurfCheckerHolder {

    private static final SafeSurfChecker instance = new SafeSurfChecker();

    public static SafeSurfChecker getInstance() {
        return instance;
    }
}
