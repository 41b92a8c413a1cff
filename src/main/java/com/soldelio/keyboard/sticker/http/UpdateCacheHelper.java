/*
 * Keeps requests flagged for a cache refresh in a static map keyed by their full URL, so a URL
 * queued more than once holds only its latest Request. UpdateCacheHelper$1 removes an entry once
 * its refresh gets a response.
 */
package com.soldelio.keyboard.sticker.http;

import com.soldelio.debug.SLog;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;

public class UpdateCacheHelper {
    /**
     * Concurrent, because GifCacheInterceptor adds entries from OkHttp call threads while
     * UpdateCacheHelper$1 removes them from Retrofit callbacks.
     */
    public static final ConcurrentHashMap<String, Request> pendingRequests = new ConcurrentHashMap<>();

    public static UpdateCacheHelper getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final UpdateCacheHelper INSTANCE = new UpdateCacheHelper();
    }

    public static void addRequest(Request request) {
        if (SLog.isDebugEnabled()) {
            SLog.debug("Cache_InUpdate", "addRequestList ");
        }
        String key = request.url().uri().toString();
        pendingRequests.put(key, request);
    }

    public static void clearUpdateLog() {
        SLog.clearLog("Cache_InUpdate");
    }


}
