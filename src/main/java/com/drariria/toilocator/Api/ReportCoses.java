/*
 * Retrofit interface that reports a toilet by id through an authorized GET to /report_toilet/{id},
 * handing the server's raw Response to the callback.
 */
package com.drariria.toilocator.Api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Path;

public interface ReportCoses {
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("/report_toilet/{id}")
    public void reportClosed(
            @Path("id") String id,
            @Header("Authorization") String authHeader,
            Callback<Response> callback);
}
