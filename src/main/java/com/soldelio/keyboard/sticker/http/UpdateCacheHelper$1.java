/*
 * Retrofit callback for a cache-refresh request: a response removes the request's key from
 * UpdateCacheHelper.pendingRequests, while a failure only logs and leaves the entry queued.
 */
package com.soldelio.keyboard.sticker.http;

import com.soldelio.debug.SLog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateCacheHelper$1 implements Callback<ResponseBody> {

    final UpdateCacheHelper helper;
    /**
     * Must be the same full URL string that UpdateCacheHelper used as the map key, or the removal
     * matches nothing.
     */
    final String requestKey;

    public UpdateCacheHelper$1 (UpdateCacheHelper updateCacheHelper, String keyString) {
        helper = updateCacheHelper;
        requestKey = keyString;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(SLog.isDebugEnabled()) {
            SLog.debug("Cache_InUpdate", "sendRequest onResponse time " + System.currentTimeMillis());
        }
        UpdateCacheHelper.pendingRequests.remove(requestKey);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (SLog.isDebugEnabled()) {
            SLog.debug("Cache_InUpdate", "sendRequest onFailure " + call + " throwable " + t);
        }
    }
}
