/*
 * Declares the Retrofit GET endpoints the main page reads. Each method blocks and returns its
 * parsed reply: weather with or without coordinates, USD and EUR exchange rates, news categories,
 * and a news list filtered by category, limited in count and sorted by the given field.
 */
package ru.velralin.browser.ui.mainpage;

import retrofit.http.GET;
import retrofit.http.Query;

import ru.velralin.browser.settings.news.NewsCategoriesData;
import ru.velralin.browser.ui.mainpage.data.CurrencyData;
import ru.velralin.browser.ui.mainpage.data.NewsData;
import ru.velralin.browser.ui.mainpage.data.WeatherData;

public interface MainPageApi {

    @GET("/blk_widget_weather")
    WeatherData getWeatherResponse( @Query("extf_latitude") double lat,  @Query("extf_longitude") double lng);

    @GET("/blk_widget_weather")
    WeatherData getWeatherResponse();

    @GET("/currency_exchange?extf_currency=usd,eur")
    CurrencyData getCurrencyResponse();

    @GET("/categories")
    NewsCategoriesData getNewsCategories();

    @GET("/blk_list_news")
    NewsData getNewsResponse(@Query("category") String category, @Query("limit") int count,@Query("orderby") String orderBy);

}
