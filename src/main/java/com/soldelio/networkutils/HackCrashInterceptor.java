/*
 * Turns any non-IOException thrown further down the chain into an IOException, so callers see
 * every failure through OkHttp's IOException path.
 */
package com.soldelio.networkutils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HackCrashInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (Throwable e) {
            if (e instanceof IOException) {
                throw e;
            }

            throw new IOException(e);
        }
    }
}
