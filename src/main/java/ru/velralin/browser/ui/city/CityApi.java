/*
 * Retrofit endpoint that fetches city suggestions as XML for a typed query.
 */
package ru.velralin.browser.ui.city;

import retrofit.http.GET;
import retrofit.http.Query;

import ru.velralin.browser.ui.city.data.CityData;

public interface CityApi {

    @GET("/?type=regions&format=xml")
    CityData getCitySuggest(@Query("query") String query);

}
