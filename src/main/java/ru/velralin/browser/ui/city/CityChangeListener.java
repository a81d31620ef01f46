/*
 * Callback that CitySettings listeners receive after the chosen city changes.
 */
package ru.velralin.browser.ui.city;

public interface CityChangeListener {

    public void onCityChanged();
}
