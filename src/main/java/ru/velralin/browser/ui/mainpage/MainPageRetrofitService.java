/*
 * Spice service that registers MainPageApi for Retrofit requests, with its base URL built by
 * serviceUrl from WIDGETS_URL.
 */
package ru.velralin.browser.ui.mainpage;

import ru.velralin.browser.robospice.BrowserSpiceService;

/**
 * Spice service whose Retrofit calls to MainPageApi go to the widgets server.
 */
public class MainPageRetrofitService extends BrowserSpiceService {

    @Override
    public void onCreate() {
        super.onCreate();
        addRetrofitInterface(MainPageApi.class);
    }

    @Override
    protected String getServerUrl() {
        return serviceUrl(WIDGETS_URL);
    }

}
