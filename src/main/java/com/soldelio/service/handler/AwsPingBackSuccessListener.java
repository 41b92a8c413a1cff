/*
 * Success callback for a pingback request. It adds the time since startTime to the
 * "sendawspingback" statistics when positive, then logs success. startTime must be set before a
 * response arrives, or unboxing it throws.
 */
package com.soldelio.service.handler;

import android.util.Log;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Response;

class AwsPingBackSuccessListener implements Response.Listener {
    Long startTime;

    @Override
    public final void onResponse(Object _response) {
        final Long responseReceiveTime = System.currentTimeMillis();
        long executionTime = responseReceiveTime - this.startTime;
        if (executionTime > 0) {
            EngineStaticsManager.addUriTimes("sendawspingback", executionTime);
        }
        Log.i("TAG","Send pingback to AWS succeed.");
    }
}
