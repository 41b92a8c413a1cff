/*
 * Adapts download calls into a FileApiLiveData that enqueues the request on first activation and
 * posts a FileApiResponse built from the raw ResponseBody. Failures are split into cancellation
 * and error, and exceptions thrown while enqueuing are posted as errors instead of escaping
 * onActive.
 */
package com.soldelio.retrofitutils;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveFileCallAdapter implements CallAdapter {
    private final Type responseType;

    public LiveFileCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public final Type responseType() {
        return responseType;
    }

    @Override
    public final Object adapt(final Call call) {
        // The call is also handed to the FileApiLiveData constructor, besides being enqueued
        // below.
        return new FileApiLiveData(call) {
            AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                super.onActive();
                // Guards against enqueuing the same call twice when observers come and go.
                if (started.compareAndSet(false, true)) {
                    // enqueue can throw synchronously, for instance when the call was already
                    // executed; the catch turns that into an error value.
                    try {
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                postValue(FileApiResponse.fromResponse(response));
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // A cancelled call also ends in onFailure, so cancellation is
                                // checked first to post createCanceled rather than an error built
                                // from the exception.
                                if (call.isCanceled()) {
                                    postValue(FileApiResponse.createCanceled());
                                } else {
                                    postValue(FileApiResponse.fromError(t));
                                }
                            }
                        });
                    } catch (Throwable throwable) {
                        postValue(FileApiResponse.fromError(throwable));
                    }
                }
            }
        };
    }

}
