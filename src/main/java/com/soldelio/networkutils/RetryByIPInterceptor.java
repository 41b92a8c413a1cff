/*
 * Tries each request against the cached IP of its host first and falls back to the original URL.
 */
package com.soldelio.networkutils;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryByIPInterceptor implements Interceptor {
    private final IpFactory ipFactory;

    public RetryByIPInterceptor(IpFactory ipFactory) {
        this.ipFactory = ipFactory;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldReq = chain.request();
        Response res = null;
        final HttpUrl url = oldReq.url();

        if (url != null && !TextUtils.isEmpty(url.host())
                && ipFactory != null) {
            final String domain = url.host();
            // A null or empty IP, as on the first lookup of a domain, skips straight to the
            // original request.
            final String ip = ipFactory.getIpByDomain(domain);
            if (!TextUtils.isEmpty(ip)) {
                final HttpUrl url2 = url.newBuilder().host(ip).build();
                try {
                    Request req2 = oldReq.newBuilder().url(url2).build();
                    res = chain.proceed(req2);
                } catch (Exception e) {
                    ipFactory.resolveDomains(new String[]{domain});
                }
            }
        }

        if (res != null && res.isSuccessful()) {
            return res;
        }
        // A non-successful IP response is closed before the retry with the domain, so its
        // connection is released before the second attempt.
        if (res != null) {
            res.close();
        }

        return chain.proceed(oldReq);
    }
}
