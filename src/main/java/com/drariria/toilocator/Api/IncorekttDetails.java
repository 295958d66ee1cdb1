/*
 * Retrofit interface that sends a form-encoded PUT to /toilets/{id}, updating an existing toilet's
 * name, paid, handicap, public and other values under the given Authorization header; location and
 * rating are not among its fields.
 */
package com.drariria.toilocator.Api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface IncorekttDetails {
    /**
     * As in AddToilet, the parameter toilet carries the form field public.
     */
    @FormUrlEncoded
    @PUT("/toilets/{id}")
    public void updateToilet(
            @Path("id") String id,
            @Field("name") String name,
            @Field("paid") String paid,
            @Field("handicap") String handicap,
            @Field("public") String toilet,
            @Field("other") String other,
            @Header("Authorization") String authorization,
            Callback<Response> response);
}
