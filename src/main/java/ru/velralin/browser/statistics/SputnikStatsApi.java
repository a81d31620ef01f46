/*
 * Retrofit interface whose sendStat issues an asynchronous GET to the endpoint root, with each map
 * entry as a query parameter, and reports to the callback.
 */
package ru.velralin.browser.statistics;

import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface SputnikStatsApi {
    @GET("/")
    void sendStat(@QueryMap Map<String, String> params, Callback<Response> cb);
}
