/*
 * Retrofit endpoints for the speed test: a streamed download from any full URL, and a POST that
 * fetches the test configuration.
 */
package com.soldelio.networkutils.speed;

import com.soldelio.networkutils.speed.model.NetWorkTestModel;
import com.soldelio.retrofitutils.FileApiLiveData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface NetWorkApi {
    @GET
    @Streaming
    FileApiLiveData downloadFile(@Url String fileUrl);

    @POST("speed_test")
    Call<NetWorkTestModel> requestSpeedTest(@Query("name") String name, @Query("version") String version);
}
