/*
 * A POST StringRequest that also passes the byte counts from each progress update to the
 * uploader's listener.
 */
package com.soldelio.ui.skinui.custom;

import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.toolbox.StringRequest;

class Uploader$3 extends StringRequest {
    final Uploader uploader;

    Uploader$3(Uploader uploader, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.uploader = uploader;
    }

    @Override
    public final void deliverProgress(boolean finish, long current, long total) {
        // The base handling runs first. The listener is read on every call, so setting or clearing
        // it mid-upload takes effect at once. The finish flag is not passed on.
        super.deliverProgress(finish, current, total);
        if (this.uploader.listener != null) {
            this.uploader.listener.onProgress(current, total);
        }
    }
}
