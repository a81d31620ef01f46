/*
 * Fetches the news category list over the network. RoboSpice calls loadDataFromNetwork, which
 * delegates to the Retrofit MainPageApi service, and the parsed NewsCategoriesData becomes the
 * request's result.
 */
package ru.velralin.browser.settings.news;

import ru.velralin.browser.ui.mainpage.MainPageApi;

/**
 * Запрос для получение категорий новостей
 */
public class NewsCategoriesRequest extends com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest<NewsCategoriesData, MainPageApi> {

    public NewsCategoriesRequest() {

        // Passes the result type and the service interface so the framework can build the service.
        super(NewsCategoriesData.class, MainPageApi.class);
    }

    /*
    ---------------------------------------------------------------------------------------------------------------
    Methods
    ---------------------------------------------------------------------------------------------------------------
    */

    @Override
    public NewsCategoriesData loadDataFromNetwork() {

        return getService().getNewsCategories();
    }

}
