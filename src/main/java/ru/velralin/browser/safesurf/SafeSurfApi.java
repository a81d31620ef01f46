/*
 * Retrofit service: a blocking GET of the root path with a target query parameter.
 */
package ru.velralin.browser.safesurf;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public interface SafeSurfApi {

    @GET("/")
    public Response getSafeSurfResponse(@Query("target") String target);

}
