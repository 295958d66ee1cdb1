/*
 * Retrofit interface that posts a new toilet as a form-encoded body to /toilets, sending every
 * attribute as a string field and the caller's key in the Authorization header, with the result
 * delivered asynchronously to the Callback.
 */
package com.drariria.toilocator.Api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;

public interface AddToilet {

    /**
     * public cannot be a Java parameter name, so the form field public is bound to the parameter
     * toilet.
     */
    @FormUrlEncoded
    @POST("/toilets")
    public void addToilet(
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("name") String name,
            @Field("address") String address,
            @Field("paid") String paid,
            @Field("handicap") String handicap,
            @Field("public") String toilet,
            @Field("other") String other,
            @Field("rating") String rating,
            @Header("Authorization") String authorization,
            Callback<Response> response);

}
