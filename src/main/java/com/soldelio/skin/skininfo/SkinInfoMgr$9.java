/*
 * First-attempt error callback for a category page. It keeps the category id and page so the retry
 * can rebuild the same request, along with the success listener and final error listener that the
 * retry will use.
 */
package com.soldelio.skin.skininfo;

import android.os.Handler;

import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

final class SkinInfoMgr$9 implements Response.ErrorListener {
    final SkinInfoMgr$ListenerWithPingback pingback;
    final SkinInfoMgr mgr;
    final String categoryId;
    final int page;
    final Response.ErrorListener errorListener;

    SkinInfoMgr$9(SkinInfoMgr mgr, SkinInfoMgr$ListenerWithPingback pingback, String categoryId, int page, Response.ErrorListener errorListener) {
        this.mgr = mgr;
        this.pingback = pingback;
        this.categoryId = categoryId;
        this.page = page;
        this.errorListener = errorListener;
    }

    // Retries once after a second against the backup server
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Waits 1000 ms on the calling thread's Looper. Nothing reaches the caller until the retry
        // finishes.
        new Handler().postDelayed(new SkinInfoMgr$9$1(this), 1000L);
    }
}
