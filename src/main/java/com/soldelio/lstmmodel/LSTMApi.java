/*
 * Declares Retrofit calls: a GET to api/getlstm with query parameters taken from a map, and a POST
 * to q with a raw body. Both return the unparsed response.
 */
package com.soldelio.lstmmodel;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LSTMApi {
    @GET("api/getlstm")
    Call<ResponseBody> getLstmModel(@QueryMap Map<String,String> paramsMap);

    @POST("q")
    Call<ResponseBody> postQuery(@Body RequestBody body);
}
