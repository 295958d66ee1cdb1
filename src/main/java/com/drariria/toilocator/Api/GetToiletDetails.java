/*
 * Retrofit interface that fetches one toilet by id with GET /toilets/{id}, sending the
 * Authorization header and passing the raw Response to the callback.
 */
package com.drariria.toilocator.Api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Path;

public interface GetToiletDetails {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("/toilets/{id}")
    public void getToilet(
            @Path("id") String id,
            @Header("Authorization") String auth,
            Callback<Response> callback);
}
