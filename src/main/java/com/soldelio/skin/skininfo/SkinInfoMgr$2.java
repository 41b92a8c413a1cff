/*
 * Final error callback for the main-page fetch, reached only after the backup attempt fails. It
 * reports errCode 1 with a null result to the listener under the key, if there is one.
 */
package com.soldelio.skin.skininfo;

import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

final class SkinInfoMgr$2 implements Response.ErrorListener {

    final String key;
    final SkinInfoMgr mgr;

    SkinInfoMgr$2(SkinInfoMgr mgr, String key) {
        this.mgr = mgr;
        this.key = key;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        IMainPageRequestResult requestResult = (IMainPageRequestResult) this.mgr.mainPageListeners.get(key);
        if (requestResult != null) {
            requestResult.onMainPageResult(1, null);
        }
    }
}
