/*
 * Serves only methods returning FileApiLiveData and rejects them unless they carry @Streaming,
 * which makes Retrofit hand over the body as a stream instead of buffering the whole file in
 * memory.
 */
package com.soldelio.retrofitutils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.http.Streaming;

public class LiveFileCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public final CallAdapter<?, ?> get(Type returnType, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (getRawType(returnType) != FileApiLiveData.class) {
            return null;
        }
        boolean isStream = false;
        // A null annotation array counts as no @Streaming and is rejected below.
        if (methodAnnotations != null) {
            for(Annotation anno : methodAnnotations) {
                if (anno instanceof Streaming) {
                    isStream = true;
                    break;
                }
            }
        }
        if (!isStream) {
            throw new IllegalArgumentException("Download File must has @Streaming annotation");
        }
        // The body type is always ResponseBody, whatever type arguments the method declares.
        return new LiveFileCallAdapter(ResponseBody.class);
    }
}
