/*
 * Handles an error from the first upload request by sending a second POST of the same label, tag
 * and file, with the same query string, to the cusuploadtheme path. It uses the uploader's
 * secondary queue. Its success listener parses the reply just as Uploader$1 does: 200 calls
 * onSuccess(id), 500 calls onFailure(msg), and anything else calls onFailure(null). Its error
 * listener reports the error message. Both listeners set the state back to NORMAL. The retry goes
 * out whatever the first error was, and no retry follows a failed retry.
 */
package com.soldelio.ui.skinui.custom;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.RequestParams;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.Request;
import com.soldelio.http.toolbox.StringRequest;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ui.skinui.SkinVolleyQueue;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class Uploader$2 implements Response.ErrorListener {
    /**
     * This field and those below are captured from upload so the retry can rebuild the same
     * parameters.
     */
    final String label;
    final String tag;
    final File file;
    final String query;
    final Long startTime;
    final Uploader uploader;

    Uploader$2(Uploader uploader, String label, String tag, File file, String query, Long startTime) {
        this.uploader = uploader;
        this.label = label;
        this.tag = tag;
        this.file = file;
        this.query = query;
        this.startTime = startTime;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The parameters are rebuilt, and buildParams checks the file again; if the file has been
        // deleted since the first attempt, the retry is sent without "upfile".
        RequestParams params = Uploader.buildParams(this.label, this.tag, this.file);
        Context context = this.uploader.context;
        String url = GlobalConfiguration.getBaseUrl() + "cusuploadtheme?" + this.query;
        // Times only the retry for addUriTimes, while submitLoading below uses the original
        // startTime.
        Long requestStart = System.currentTimeMillis();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener() {
                    @Override
                    public final void onResponse(Object obj) {
                        String response = (String) obj;
                        // Sets the uploader back to idle before parsing, so a parse failure cannot
                        // leave it UPLOADING.
                        uploader.state = Uploader.EUploadState.NORMAL;
                        if (SLog.isEnabled()) {
                            SLog.log("dev", "[upload ssf][" + response + "]");
                        }
                        long elapsed = System.currentTimeMillis() - requestStart;
                        if (elapsed > 0) {
                            EngineStaticsManager.addUriTimes("uploadtheme", elapsed);
                        }
                        if (uploader.listener != null) {
                            UploadListener uploadListener = uploader.listener;
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                if (code == 200) {
                                    // Measured from the first attempt's start, so it covers both
                                    // requests.
                                    EngineStaticsManager.submitLoading = System.currentTimeMillis() - Uploader$2.this.startTime;
                                    uploadListener.onSuccess(json.getString("id"));
                                } else if (code == 500) {
                                    // A missing "msg" throws JSONException and ends in
                                    // onFailure(null).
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
                },
                new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError volleyError) {
                        // Sets the uploader back to idle on the retry's failure as well.
                        uploader.state = Uploader.EUploadState.NORMAL;
                        if (SLog.isEnabled()) {
                            SLog.log("dev", "[upload ssf][" + volleyError.getMessage() + "]");
                        }
                        if (uploader.listener != null) {
                            UploadListener uploadListener = uploader.listener;
                            if (volleyError != null) {
                                uploadListener.onFailure(volleyError.getMessage());
                            } else {
                                uploadListener.onFailure(null);
                            }
                        }
                    }
                }
        );
        request.setParams(params);
        // Uses the same tag as the first request.
        request.tag = "UPLOAD_SKIN_TAG";
        // The uploader's request field now points at the retry. The retry is a plain
        // StringRequest, not an Uploader$3, so the listener gets no onProgress calls during it.
        SkinVolleyQueue.getSecondaryQueue(this.uploader.context).add(uploader.request = request);
    }
}
