/*
 * Base class for success listeners that time their own request: the caller sets tag and startTime
 * before issuing it, and reportPingback records the current time minus startTime under that tag.
 */
package com.soldelio.skin.skininfo;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Response;

abstract class SkinInfoMgr$ListenerWithPingback implements Response.Listener {
    String tag;
    long startTime;

    public final void reportPingback() {
        long endTime = System.currentTimeMillis();
        EngineStaticsManager.recordDuration(this.tag, endTime - this.startTime);
    }
}
