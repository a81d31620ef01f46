/*
 * Process-wide holder for the chosen city, kept in the private "city_file" preferences, and for
 * the CityChangeListener objects told about changes. Other classes in this package write prefs and
 * call the listeners directly. The auto-detect choice is stored as the fixed value
 * "auto_determine" and turned back into the localized label when read.
 */
package ru.velralin.browser.ui.city;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarevel.lib.cache.LocaleStrings;

import java.util.ArrayList;

import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.ui.city.data.CityData;
import ru.velralin.sibnet_browser.R;

public final class CitySettings {

    private static volatile CitySettings instance;

    SharedPreferences prefs;

    private final String prefsName = "city_file";
    private final String keyCityName = "city_name";
    private final String keyCityCountry = "city_country";
    private final String keyCountry = "city_country";
    private final String keyLatitude = "latitude";
    private final String keyLongitude = "longitude";

    private final String valueAutoDetermine = "auto_determine";

    public ArrayList<CityChangeListener> listeners;


    /**
     * Creates the single instance on the first call; the constructor needs the application context
     * from KMApplication.
     */
    public static CitySettings getInstance() {
        if (instance == null) {
            instance = new CitySettings();
        }
        return instance;
    }

    private CitySettings() {
        final Context context = KMApplication.getAppContext();
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        listeners = new ArrayList<CityChangeListener>();
    }

    /**
     * Builds a new Item from the stored values on each call. Missing keys leave the fields null,
     * except the name, which falls back to the auto-detect label.
     */
    public CityData.Item getSelectedCity() {
        CityData.Item item = new CityData.Item();
        item.setCity(getCityName());
        item.setArea(prefs.getString(keyCityCountry, null));
        item.setArea(prefs.getString(keyCityCountry, null));
        item.setLatitude(prefs.getString(keyLatitude, null));
        item.setLongitude(prefs.getString(keyLongitude, null));
        return item;
    }

    /**
     * With no stored name, or with the "auto_determine" marker, this returns the localized
     * auto-detect label. That is the same text the auto-detect list row uses, so name matching in
     * the adapter finds it.
     */
    public String getCityName() {
        String autoDetermine = LocaleStrings.getInstance().getString(R.string.auto_determine);
        String cityName = prefs.getString(keyCityName, autoDetermine);
        if (cityName.equals(valueAutoDetermine)) {
            cityName = autoDetermine;
        }
        return cityName;
    }


    /**
     * Null and duplicate listeners are skipped, so registering the same listener twice still gives
     * only one callback.
     */
    public void addListener(CityChangeListener cityChangeListener) {
        if (cityChangeListener != null && !listeners.contains(cityChangeListener)) {
            listeners.add(cityChangeListener);
        }
    }
}
