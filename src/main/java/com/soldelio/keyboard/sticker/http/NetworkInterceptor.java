package com.soldelio.keyboard.sticker.http;

import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        CacheControl cacheControl = request.cacheControl();
        boolean noCache = cacheControl.noCache() || cacheControl.noStore()
                || cacheControl.maxAgeSeconds() == 0;
        // This is the same max-stale=10 reload marker used by GifCacheInterceptor; here it only
        // decides whether Warning is stripped, and it shows in the debug log.
        boolean isReloading = cacheControl.maxStaleSeconds() == 10;
        if (SLog.isDebugEnabled()) {
            SLog.debug("Cache_Interceptor_Net", "noCache " + noCache + " isReloading " + isReloading + " cache " + cacheControl);
        }

        Response originResponse = chain.proceed(request);
        String ccAttr = originResponse.header("Cache-Control");
        if (TextUtils.isEmpty(ccAttr)) {

            // Both branches set the same Cache-Control value; a reload also removes Warning.
            if (isReloading) {

                return originResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", IMEApplication.getAppContext().getString(R.string.search_cache_max_age))
                        .removeHeader("Warning")
                        .build();
            } else {
                return originResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", IMEApplication.getAppContext().getString(R.string.search_cache_max_age))
                .build();
            }
        } else {
            return originResponse;
        }
    }
}
