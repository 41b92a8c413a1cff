/*
 * Retrofit interface for one GET to base/switch that sends the resource type as the restype query
 * and parses the JSON reply as a JSonSwitchResponse.
 */
package com.soldelio.networkutils.base;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface JSonSwitchResource {


    @GET("base/switch")
    @Headers("Accept: application/json")
    Call<JSonSwitchResponse> getSwitcher(@Query("restype") String resType);


}
