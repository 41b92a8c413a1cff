/*
 * Retrofit interface for the account-info GET; LoginMgr sends a user's login details as query
 * parameters through it.
 */
package com.soldelio.ui.login;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 登录的网络api
 */

public interface LoginApi {

    @GET("api/accountInfo")
    Call<ResponseBody> fetchAccountInfo(@QueryMap Map<String, String> params);
}
