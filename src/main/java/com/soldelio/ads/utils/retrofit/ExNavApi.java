/*
 * Declares a Retrofit call that POSTs a caller-built request body to /search and parses the reply
 * as a list of BrowserNavigationModel.
 */
package com.soldelio.ads.utils.retrofit;

import com.soldelio.ads.utils.gsonmodels.BrowserNavigationModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ExNavApi {
  @Headers({
      "Authorization:Bearer YOUR_API_TOKEN",
      "Content-Type: application/json"
  })
  @POST("/search")
  Call<List<BrowserNavigationModel>> search(@Body RequestBody requstBody);
}
