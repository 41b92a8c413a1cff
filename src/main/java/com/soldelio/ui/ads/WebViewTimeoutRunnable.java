/*
 * Handles a load that ran too long: it stops the WebView and clears the owner's callback.
 */
package com.soldelio.ui.ads;

import com.soldelio.debug.SLog;
import com.soldelio.ui.ads.kbd.KeyboardPopAdsMgr;

class WebViewTimeoutRunnable implements Runnable {
    WebViewJumpHandler owner;

    @Override
    public void run() {
        // When no WebView is set nothing happens, and jumpPending keeps its value.
        if (owner.webView != null) {
            owner.webView.stopLoading();
            if (SLog.isEnabled())
                SLog.log("dev", "WebView onLoadTimeout.");
            if (owner.gpJumpCallBack != null) {
                KeyboardPopAdsMgr.GPJumpCallBack callBack = owner.gpJumpCallBack;
                owner.gpJumpCallBack = null;
            }
        }
    }
}
