/*
 * Handles the response to the first upload request. It sets the uploader back to NORMAL, records
 * the elapsed time, logs the raw body, and parses it as JSON for the listener. A code of 200 calls
 * onSuccess with the "id" field, and 500 calls onFailure with "msg". Any other code, or a body
 * that cannot be parsed, calls onFailure(null).
 */
package com.soldelio.ui.skinui.custom;

import android.support.annotation.MainThread;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Response;

import org.json.JSONException;
import org.json.JSONObject;

class Uploader$1 implements Response.Listener {
    final Uploader uploader;
    /**
     * Boxed start time taken in upload and unboxed in each subtraction.
     */
    final Long startTime;

    Uploader$1(Uploader uploader, Long startTime) {
        this.uploader = uploader;
        this.startTime = startTime;
    }

    @Override
    @MainThread
    public final void onResponse(Object obj) {
        String response = (String) obj;
        // Resetting the state before parsing means a parse failure still leaves the uploader idle.
        this.uploader.state = Uploader.EUploadState.NORMAL;
        long elapsed = System.currentTimeMillis() - this.startTime;
        // A zero or negative elapsed time, such as after a clock change, is not recorded.
        if (elapsed > 0) {
            EngineStaticsManager.addUriTimes("uploadtheme", elapsed);
        }
        if (SLog.isEnabled()) {
            SLog.log("dev", response);
        }
        if (this.uploader.listener != null) {
            UploadListener uploadListener = this.uploader.listener;
            try {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                if (code == 200) {
                    EngineStaticsManager.submitLoading = System.currentTimeMillis() - this.startTime;
                    // A missing "id" throws JSONException, which the catch turns into
                    // onFailure(null).
                    uploadListener.onSuccess(json.getString("id"));
                } else if (code == 500) {
                    uploadListener.onFailure(json.getString("msg"));
                } else {
                    uploadListener.onFailure(null);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                uploadListener.onFailure(null);
            }
        }
    }
}
