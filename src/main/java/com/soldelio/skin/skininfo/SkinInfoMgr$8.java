/*
 * Final error callback for a category page after the backup attempt also fails. The IRequestResult
 * under the key in themeListeners, if present, receives errCode 1, the page and null.
 */
package com.soldelio.skin.skininfo;

import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

final class SkinInfoMgr$8 implements Response.ErrorListener {

    final String key;
    final SkinInfoMgr mgr;
    final int page;

    SkinInfoMgr$8(SkinInfoMgr mgr, String key, int page) {
        this.mgr = mgr;
        this.key = key;
        this.page = page;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        IRequestResult requestResult = (IRequestResult) this.mgr.themeListeners.get(key);
        if (requestResult != null) {
            requestResult.onPageResult(1, page, null);
        }
    }
}
