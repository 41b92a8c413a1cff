package com.soldelio.retrofitutils;

import android.arch.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Utils;

public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public final CallAdapter<?, ?> a(Type returnType, Annotation[] methodAnnotations) {
        // Only LiveData return types are handled here; anything else yields null.
        if (Utils.getRawType(returnType) != LiveData.class) {
            return null;
        }
        // The cast needs a declared type argument; for example LiveData<ApiResponse<User>> gives
        // ApiResponse<User> here.
        Type observableType = Utils.getParameterUpperBound(0, (ParameterizedType) returnType);
        Type rawObservableType = Utils.getRawType(observableType);
        if (rawObservableType != ApiResponse.class) {
            throw new IllegalArgumentException("type must be a resource");
        }
        if (!(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("resource must be parameterized");
        }
        // Continuing the example, ApiResponse<User> gives User as the body type.
        Type bodyType = Utils.getParameterUpperBound(0, (ParameterizedType)observableType);
        return new LiveDataCallAdapter(bodyType);
    }

}
