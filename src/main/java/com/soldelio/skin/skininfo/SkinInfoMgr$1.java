/*
 * Success callback for the main-page fetch. At delivery time it looks up the result listener
 * registered under its key, records the duration, and hands over the MainPageInfo with errCode 0.
 */
package com.soldelio.skin.skininfo;

final class SkinInfoMgr$1 extends SkinInfoMgr$ListenerWithPingback {

    final String key;
    final SkinInfoMgr mgr;

    SkinInfoMgr$1(SkinInfoMgr mgr, String key) {
        this.mgr = mgr;
        this.key = key;
    }

    @Override
    public final void onResponse(Object response) {
        MainPageInfo mainpageInfo = (MainPageInfo) response;

        IMainPageRequestResult requestResult = (IMainPageRequestResult) this.mgr.mainPageListeners.get(key);
        // With no listener under the key, the result is dropped and no duration is recorded.
        if (requestResult != null) {
            reportPingback();
            requestResult.onMainPageResult(0, mainpageInfo);
        }
    }
}
