/*
 * Retrofit interface that posts a contact message to /contact as form fields name, email, message
 * and subject, with the Authorization header, and reports the result through the callback.
 */
package com.drariria.toilocator.Api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;

public interface SendContact {
    @FormUrlEncoded
    @POST("/contact")
    public void contactinfo(@Field("name") String name,
                            @Field("email") String email,
                            @Field("message") String message,
                            @Field("subject") String subject,
                            @Header("Authorization") String authorization,
                            Callback<Response> callback);
}
