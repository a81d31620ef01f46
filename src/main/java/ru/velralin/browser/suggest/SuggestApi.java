/*
 * A Retrofit endpoint that fetches XML suggestions from the server root, passing the suggestion
 * type and query as parameters.
 */
package ru.velralin.browser.suggest;

import retrofit.http.GET;
import retrofit.http.Query;

import ru.velralin.browser.suggest.data.SuggestData;

public interface SuggestApi {

  @GET("/?format=xml")
  SuggestData getSuggest(@Query("type") String suggestType, @Query("query") String query);
}
