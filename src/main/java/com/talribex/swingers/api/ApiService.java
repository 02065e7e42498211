/*
 * Declares the config endpoint, a GET with fixed query parameters that is resolved against
 * whatever base address the Retrofit instance was built with.
 */
package com.talribex.swingers.api;

import com.talribex.swingers.model.response.HttpResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService
{
    @GET("?g=SWG&m=Index&a=config")
    Call<HttpResponse> getConfig();
}
