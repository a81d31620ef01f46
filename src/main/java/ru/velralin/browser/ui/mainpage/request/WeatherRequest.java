/*
 * Loads weather data as a RoboSpice request against MainPageApi; which service call runs, with
 * coordinates or without, depends on which constructor built it.
 */
package ru.velralin.browser.ui.mainpage.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import ru.velralin.browser.ui.mainpage.MainPageApi;
import ru.velralin.browser.ui.mainpage.data.WeatherData;

public class WeatherRequest extends RetrofitSpiceRequest<WeatherData, MainPageApi> {

    private double latitude;
    private double longitude;
    /**
     * True only after the two-argument constructor; the no-argument one leaves it false, so the
     * unset 0.0 coordinates are never sent.
     */
    private boolean isLocationSet;

    public WeatherRequest(double latitude, double longitude) {
        super(WeatherData.class, MainPageApi.class);
        this.latitude = latitude;
        this.longitude = longitude;
        this.isLocationSet = true;
    }

    public WeatherRequest() {
        super(WeatherData.class, MainPageApi.class);
    }

    @Override
    public WeatherData loadDataFromNetwork() {
        if (isLocationSet) return getService().getWeatherResponse(latitude, longitude);
        else return getService().getWeatherResponse();
    }

}
