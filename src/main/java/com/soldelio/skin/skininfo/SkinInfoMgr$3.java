/*
 * First-attempt error callback for the main-page fetch. It holds the success listener, the final
 * error listener and the key, so the delayed retry can reuse them unchanged.
 */
package com.soldelio.skin.skininfo;

import android.os.Handler;

import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

final class SkinInfoMgr$3 implements Response.ErrorListener {
    final SkinInfoMgr$ListenerWithPingback pingback;
    final SkinInfoMgr mgr;
    final Response.ErrorListener errorListener;
    final String key;

    SkinInfoMgr$3(SkinInfoMgr mgr, SkinInfoMgr$ListenerWithPingback pingback, String key, Response.ErrorListener errorListener) {
        this.mgr = mgr;
        this.pingback = pingback;
        this.key = key;
        this.errorListener = errorListener;
    }

    // Retries once after a second against the backup server
    @Override
    public final void onErrorResponse(VolleyError error) {
        // The no-argument Handler binds to the calling thread's Looper, so the retry runs on that
        // thread. This error is not passed on to the caller.
        new Handler().postDelayed(new SkinInfoMgr$3$1(this), 1000L);
    }
}
