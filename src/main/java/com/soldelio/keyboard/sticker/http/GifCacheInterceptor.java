/*
 * Rewrites each outgoing request before it reaches the rest of the OkHttp chain and flags stale
 * cached answers for a later refresh. Reload query parameters are stripped so that a reload and a
 * normal request share one URL. For cacheable requests, Cache-Control is rebuilt from the
 * request's own max-age and max-stale, with max-stale set to max-age on a reload. A response
 * carrying a Warning header, which OkHttp adds to stale cache hits, is checked against max-age and
 * may have its stripped request queued in UpdateCacheHelper.
 */
package com.soldelio.keyboard.sticker.http;

import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.utilities.StringUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GifCacheInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        CacheControl cacheControl = request.cacheControl();
        // A max-age of 0 also counts as no-cache; such requests still lose the reload parameter
        // but keep their original Cache-Control.
        boolean noCache = cacheControl.noCache() || cacheControl.noStore()
                || cacheControl.maxAgeSeconds() == 0;
        // A max-stale of 10 seconds marks a request that refreshes the cache
        boolean isReloading = cacheControl.maxStaleSeconds() == 10;

        // "&reload=reload" must be removed first, or the shorter "&reload=" pattern would leave a
        // stray "reload" in the URL.
        String url = request.url().uri().toString().
                replace("&reload=reload", "").
                replace("&reload=", "");
        Request newRequest = request.newBuilder()
                .method(request.method(), request.body())
                .url(url)
                .build();

        if (SLog.isDebugEnabled()) {
            SLog.debug("Cache_Interceptor", "noCache " + noCache + " reload " + isReloading + " url " + newRequest.url());
        }

        if (!noCache) {
            CacheControl newCacheControl;
            if (isReloading) {
                // On a reload the marker value 10 is not forwarded: max-stale takes the max-age
                // value, so max-age 60 is sent as max-age=60, max-stale=60.
                newCacheControl = new CacheControl.Builder()
                    .maxAge(cacheControl.maxAgeSeconds(), TimeUnit.SECONDS)
                    .maxStale(cacheControl.maxAgeSeconds(), TimeUnit.SECONDS)
                    .build();
            } else {
                newCacheControl = new CacheControl.Builder()
                    .maxAge(cacheControl.maxAgeSeconds(), TimeUnit.SECONDS)
                    .maxStale(cacheControl.maxStaleSeconds(), TimeUnit.SECONDS)
                    .build();
            }

            Request.Builder requestBuilder = newRequest.newBuilder();
            String cacheControlString = newCacheControl.toString();
            // A builder with no directives renders as an empty string, so the header is removed
            // instead of being sent empty.
            if (cacheControlString.isEmpty()) {
                newRequest = requestBuilder.removeHeader("Cache-Control")
                        .build();
            } else {
                newRequest = requestBuilder
                        .header("Cache-Control", cacheControlString)
                        .build();
            }
        }

        Response originResponse = chain.proceed(newRequest);

        if (SLog.isDebugEnabled()) {
            SLog.debug("Cache_Interceptor", "Response isReloading " + isReloading + " time " + originResponse.receivedResponseAtMillis()
                    + " current " + System.currentTimeMillis() + " Cache " + originResponse.header("Cache-Control")
                    + " Warning " + originResponse.header("Warning"));
        }

        // Reload requests are never queued, so a refresh cannot queue itself again. Max-age comes
        // from the original request and is converted to milliseconds for
        // StringUtils.isWithinDuration: 600 s becomes 600000 ms.
        if (!TextUtils.isEmpty(originResponse.header("Warning")) && !isReloading) {
            if (!StringUtils.isWithinDuration(originResponse.receivedResponseAtMillis(), TimeUnit.SECONDS.toMillis(cacheControl.maxAgeSeconds()))) {
                UpdateCacheHelper.getInstance().addRequest(newRequest);
            }
        }

        // Reload responses come back with Cache-Control taken from the search_cache_max_age string
        // resource and with no Warning header.
        if (isReloading) {
                return originResponse.newBuilder()
                        .removeHeader("Cache_Control")
                    .header("Cache-Control", IMEApplication.getAppContext().getString(R.string.search_cache_max_age))
                    .removeHeader("Warning")
                    .build();
        } else {
            return originResponse;
        }
    }
}
