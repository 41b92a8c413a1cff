/*
 * Wraps a Retrofit call in a LiveData that sends the request the first time an observer becomes
 * active and posts the outcome as an ApiResponse. LiveDataCallAdapterFactory builds it with the
 * response body type, which responseType reports back to Retrofit so the body is converted to that
 * type.
 */
package com.soldelio.retrofitutils;

import android.arch.lifecycle.LiveData;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit adapter that converts the Call into a LiveData of ApiResponse.
 *
 * convert Call===> LiveData<ApiResponse> on "adapt()" method.
 */
public class LiveDataCallAdapter<R> implements CallAdapter {
    private final Type responseType;

    public LiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public final Type responseType() {
        return responseType;
    }

    @Override
    public final Object adapt(final Call call) {
        return new LiveData<ApiResponse<R>>() {
            AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                super.onActive();
                // compareAndSet lets only the first activation enqueue the call; later
                // activations, after observers leave and return, keep the posted value and send no
                // new request.
                if (started.compareAndSet(false, true)) {
                    call.enqueue(new Callback<R>() {
                        @Override
                        public void onResponse(Call<R> call, Response<R> response) {
                            // postValue may be called from any thread, so the posting does not
                            // depend on which thread Retrofit runs the callback on.
                            postValue(ApiResponse.fromResponse(response));
                        }

                        @Override
                        public void onFailure(Call<R> call, Throwable t) {
                            postValue(ApiResponse.fromError(t));
                        }
                    });
                }
            }
        };
    }

}
