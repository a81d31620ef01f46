/*
 * RoboSpice service that registers CityApi for Retrofit and points it at the server address built
 * from CITY_SUGGEST_URL.
 */
package ru.velralin.browser.ui.city;

import ru.velralin.browser.robospice.BrowserSpiceService;

public class CitySuggestRetrofitService extends BrowserSpiceService {

    @Override
    public void onCreate() {
        super.onCreate();
        addRetrofitInterface(CityApi.class);
    }

    @Override
    protected String getServerUrl() {
        return serviceUrl(CITY_SUGGEST_URL);
    }

}
