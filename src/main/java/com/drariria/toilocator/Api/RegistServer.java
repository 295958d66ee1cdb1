/*
 * Retrofit interface that posts device_type and device_id as a form to /register without an
 * Authorization header; the server's reply reaches the callback asynchronously.
 */
package com.drariria.toilocator.Api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface RegistServer {
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/register")
    public void Registerserver(@Field("device_type") String device_type,
                               @Field("device_id") String device_id,
                               Callback<Response> callback);
}
