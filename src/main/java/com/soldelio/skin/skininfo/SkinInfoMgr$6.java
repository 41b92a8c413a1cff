/*
 * First-attempt error callback for a featured-theme page. It carries the page, the success
 * listener and the final error listener, so the retry posted one second later can rebuild an
 * identical request against the backup server.
 */
package com.soldelio.skin.skininfo;

import android.os.Handler;

import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

final class SkinInfoMgr$6 implements Response.ErrorListener {

    final SkinInfoMgr$ListenerWithPingback pingback;

    final Response.ErrorListener errorListener;
    final String key;
    final int page;
    final SkinInfoMgr mgr;

    SkinInfoMgr$6(SkinInfoMgr mgr, SkinInfoMgr$ListenerWithPingback pingback, int page, String key, Response.ErrorListener errorListener) {
        this.mgr = mgr;
        this.pingback = pingback;
        this.page = page;
        this.key = key;
        this.errorListener = errorListener;
    }

    // Retries once after a second against the backup server
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The Handler uses the current thread's Looper. The VolleyError is ignored, since only the
        // retry's outcome reaches the caller.
        new Handler().postDelayed(new SkinInfoMgr$6$1(this), 1000L);
    }
}
