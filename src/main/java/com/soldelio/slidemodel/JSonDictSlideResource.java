/*
 * Retrofit service for getdictslide that asks for JSON. dictTokens carries the sorted,
 * comma-joined language tokens that SlideDownloader builds.
 */
package com.soldelio.slidemodel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface JSonDictSlideResource {
    @Headers("Accept: application/json")
    @GET("getdictslide")
    Call<JSonDictSlideListResponse> getDictSlideList(@Query("dictTokens") String dictTokens);
}
