/*
 * Acts as the error callback of another request. When that request fails, it sends one GET to url
 * on queue and records the elapsed time under "sendawspingback" when positive. If this second
 * request also fails, it only prints the stack trace. Both fields must be set before the callback
 * fires.
 */
package com.soldelio.service.handler;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Request;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.StringRequest;

class AwsPingBackFallbackListener implements Response.ErrorListener {

    RequestQueue queue;
    String url;

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Timing starts before the request is built and queued, so the recorded time includes
        // queueing as well as the round trip.
        final Long startTime = System.currentTimeMillis();
        // method 0: GET
        Request fRequest = new StringRequest(0, this.url,
                new Response.Listener() {
                    @Override
                    public final void onResponse(Object _response) {
                        final Long responseReceiveTime = System.currentTimeMillis();
                        long executionTime = responseReceiveTime - startTime;
                        // A zero or negative duration, as from a clock that moved back, is not
                        // recorded.
                        if (executionTime > 0) {
                            EngineStaticsManager.addUriTimes("sendawspingback", executionTime);
                        }
                        Log.i("TAG","Send pingback to AWS succeed.using IP address.");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        ThrowableExtension.printStackTrace(error);
                    }
                });
        fRequest.tag = "PingBackSender";
        this.queue.add(fRequest);
    }
}
