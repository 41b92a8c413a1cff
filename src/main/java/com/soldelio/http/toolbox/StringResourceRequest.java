/*
 * Adapts StringRequest to publish its outcome into a caller-supplied MutableLiveData, with the
 * body text becoming a success Response and a VolleyError becoming an error Response carrying its
 * message.
 */
package com.soldelio.http.toolbox;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.soldelio.debug.SLog;
import com.soldelio.http.VolleyError;
import com.soldelio.network.Response;

public class StringResourceRequest<T> extends StringRequest {
    final private static String TAG = "StringResourceRequest";
    private final MutableLiveData<com.soldelio.network.Response<T>> liveData;

    public StringResourceRequest(String url, MutableLiveData<com.soldelio.network.Response<T>> liveData) {
        // Passes method 0 and null listeners; onStringResponse is overridden without calling
        // super, so the null success listener is never used, and the error listener is assigned
        // just below.
        super(0, url, null, null);
        this.liveData = liveData;

        errorListener = new com.soldelio.http.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (SLog.isDebug()) {
                    Log.d(TAG, "ResourceRequestTest: onErrorResponse: "+ volleyError.getMessage());
                }

                // Uses setValue, so delivery must run on the main thread.
                StringResourceRequest.this.liveData.setValue(com.soldelio.network.Response.<T>error(volleyError.getMessage()));
            }
        };

    }

    @Override
    protected final void deliverResponse(Object response) {
        onStringResponse((String)response);
    }

    @Override
    protected final void onStringResponse(String response) {
        if (SLog.isDebug()) {
            Log.d(TAG, "ResourceRequestTest: response: " + response);
        }

        // T is effectively String here, because the body text is cast to it unchecked.
        liveData.setValue(com.soldelio.network.Response.success((T) response));
    }



}
