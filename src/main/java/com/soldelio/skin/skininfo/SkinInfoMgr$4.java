/*
 * Success callback for a page of featured themes. It finds the listener registered under its key
 * in mainPageListeners, records the duration, and passes the SkinPageInfo with errCode 0 and the
 * requested page number.
 */
package com.soldelio.skin.skininfo;

final class SkinInfoMgr$4 extends SkinInfoMgr$ListenerWithPingback {

    final String key;
    final int page;
    final SkinInfoMgr mgr;

    SkinInfoMgr$4(SkinInfoMgr mgr, String key, int page) {
        this.mgr = mgr;
        this.key = key;
        this.page = page;
    }

    @Override
    public final void onResponse(Object response) {
        SkinPageInfo pageInfo = (SkinPageInfo) response;

        IMainPageRequestResult requestResult = (IMainPageRequestResult) this.mgr.mainPageListeners.get(key);
        // When no listener is registered under the key, the page is dropped and no timing is
        // reported.
        if (requestResult != null) {
            reportPingback();
            requestResult.onPageResult(0, page, pageInfo);
        }
    }
}
