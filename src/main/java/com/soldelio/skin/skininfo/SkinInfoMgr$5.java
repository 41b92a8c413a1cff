/*
 * Final error callback for a featured-theme page, reached after the backup attempt also fails. It
 * calls onPageResult with errCode 1, the page number and a null result on the listener under the
 * key in mainPageListeners.
 */
package com.soldelio.skin.skininfo;

import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

final class SkinInfoMgr$5 implements Response.ErrorListener {

    final String key;
    final int page;
    final SkinInfoMgr mgr;

    SkinInfoMgr$5(SkinInfoMgr mgr, String key, int page) {
        this.mgr = mgr;
        this.key = key;
        this.page = page;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        IMainPageRequestResult requestResult = (IMainPageRequestResult) this.mgr.mainPageListeners.get(key);
        if (requestResult != null) {
            requestResult.onPageResult(1, page, null);
        }
    }
}
