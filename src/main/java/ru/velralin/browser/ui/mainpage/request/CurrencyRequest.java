/*
 * Loads currency data as a parameterless RoboSpice request against the MainPageApi Retrofit
 * interface.
 */
package ru.velralin.browser.ui.mainpage.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import ru.velralin.browser.ui.mainpage.MainPageApi;
import ru.velralin.browser.ui.mainpage.data.CurrencyData;

public class CurrencyRequest extends RetrofitSpiceRequest<CurrencyData, MainPageApi> {

    public CurrencyRequest() {
        // Declares the result type and the interface that getService() later supplies.
        super(CurrencyData.class, MainPageApi.class);
    }

    @Override
    public CurrencyData loadDataFromNetwork() {
        return getService().getCurrencyResponse();
    }

}
