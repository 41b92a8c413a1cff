/*
 * Success callback for a page of themes in one category. Unlike the featured path, it looks up the
 * listener in themeListeners, then records the duration and reports errCode 0, the page and the
 * SkinPageInfo.
 */
package com.soldelio.skin.skininfo;

final class SkinInfoMgr$7 extends SkinInfoMgr$ListenerWithPingback {

    final String key;
    final int page;
    final SkinInfoMgr mgr;

    SkinInfoMgr$7(SkinInfoMgr mgr, String key, int page) {
        this.mgr = mgr;
        this.key = key;
        this.page = page;
    }

    @Override
    public final void onResponse(Object response) {
        SkinPageInfo pageInfo = (SkinPageInfo) response;

        IRequestResult requestResult = (IRequestResult) this.mgr.themeListeners.get(key);
        // When no listener is registered under the key, the page is dropped and no timing is
        // reported.
        if (requestResult != null) {
            reportPingback();
            requestResult.onPageResult(0, page, pageInfo);
        }
    }
}
