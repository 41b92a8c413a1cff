/*
 * Retrofit endpoints that stream a sticker file from a full URL, either whole or from a byte
 * offset sent in a Range header.
 */
package com.soldelio.keyboard.expression.sticker.download;

import com.soldelio.retrofitutils.FileApiLiveData;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface StickerDldApi {

    @Streaming
    @GET
    FileApiLiveData download(@Url String url);


    @Streaming
    @GET
    FileApiLiveData downloadRange(@Header("Range") String startBytes, @Url String url);

}
