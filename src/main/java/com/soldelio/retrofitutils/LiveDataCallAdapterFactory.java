/*
 * Tells Retrofit which service methods LiveDataCallAdapter serves: only those declared to return
 * LiveData<ApiResponse<T>>. For example, LiveData<ApiResponse<User>> gives observableType
 * ApiResponse<User> and bodyType User.
 */
package com.soldelio.retrofitutils;

import android.arch.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public final CallAdapter<?, ?> get(Type returnType, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (getRawType(returnType) != LiveData.class) {
            // Returning null lets Retrofit try the next registered factory for other return types.
            return null;
        }
        // The cast assumes LiveData is declared with a type argument; a raw LiveData return type
        // would fail here.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Type rawObservableType = getRawType(observableType);
        if (rawObservableType != ApiResponse.class) {
            throw new IllegalArgumentException("type must be a resource");
        }
        if (!(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("resource must be parameterized");
        }
        Type bodyType = getParameterUpperBound(0, (ParameterizedType)observableType);
        return new LiveDataCallAdapter(bodyType);
    }

}
