/*
 * Routes XmlRequest results into a caller-supplied MutableLiveData, with the parser becoming a
 * success Response and an error's message becoming an error Response; download progress is only
 * logged.
 */
package com.soldelio.http.toolbox;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.soldelio.debug.SLog;
import com.soldelio.http.VolleyError;
import com.soldelio.network.Response;

import org.xmlpull.v1.XmlPullParser;

public class XmlResourceRequest<T> extends XmlRequest {
    final private static String TAG = "XmlResourceRequest";

    private final MutableLiveData<com.soldelio.network.Response<T>> liveData;
    private int counter = 0;

    public XmlResourceRequest(String url, MutableLiveData<com.soldelio.network.Response<T>> liveData) {
        // Null listeners are passed, but deliverResponse is overridden so the success listener is
        // never needed; the error and loading listeners are set below.
        super(url, null, null);
        this.liveData = liveData;

        errorListener = new com.soldelio.http.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (SLog.isDebug()) {
                    Log.d(TAG, "ResourceRequestTest: onErrorResponse: "+ volleyError.getMessage());
                }

                XmlResourceRequest.this.liveData.setValue(com.soldelio.network.Response.<T>error(volleyError.getMessage()));
            }
        };

        // Progress is written to the debug log only and never pushed into the LiveData.
        loadingListener = new com.soldelio.http.Response.LoadingListener() {
            @Override
            public void onProgress(long current, long total) {
                if (SLog.isDebug()) {
                    Log.d(TAG, String.format("ResourceRequestTest: deliverProgress: %d / %d", current, total));
                }
            }
        };

    }

    @Override
    protected final void deliverResponse(XmlPullParser response) {
        if (SLog.isDebug()) {
            Log.d(TAG, "ResourceRequestTest: response: " + response);
        }

        // The parser is cast unchecked to T, and setValue requires this to run on the main thread.
        liveData.setValue(com.soldelio.network.Response.success((T) response));
    }

}
