/*
 * XML request for the theme-category list. After the base finish runs, it nulls both callbacks, so
 * a finished request kept by the queue no longer references SkinContext or the caller's handler
 * through them.
 */
package com.soldelio.skin;

import com.soldelio.http.Response;
import com.soldelio.http.toolbox.XmlRequest;

class SkinContext$CategoriesXmlRequest extends XmlRequest {
    public SkinContext$CategoriesXmlRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    // Drop the callbacks once the request is finished.
    @Override
    public final void finish(String tag) {
        super.finish(tag);
        listener = null;
        errorListener = null;
    }
}
