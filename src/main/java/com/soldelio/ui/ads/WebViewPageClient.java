/*
 * Tracks page loads in a WebView on behalf of a WebViewJumpHandler. Each page start increments
 * pageStartCount. A finished page whose URL CommonUtils.isJumpTargetUrl accepts ends a pending
 * jump: it cancels the timeout and clears jumpPending and the callback. The owner and its handler
 * must be set before loading begins.
 */
package com.soldelio.ui.ads;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldelio.debug.SLog;
import com.soldelio.ui.ads.kbd.KeyboardPopAdsMgr;
import com.soldelio.utilities.CommonUtils;

class WebViewPageClient extends WebViewClient {
    WebViewJumpHandler owner;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        owner.pageStartCount++;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (SLog.isEnabled()) {
            SLog.log("dev", "WebView on page finished." + url);
        }
        super.onPageFinished(view, url);
        // jumpPending makes only the first matching finished page end the jump, so later matches
        // are ignored.
        if (CommonUtils.isJumpTargetUrl(url) && owner.jumpPending) {
            if (SLog.isEnabled())
                SLog.log("dev", "WebView get last url: " + url);
            // The queued timeout is removed first, so it does not run after the target page has
            // loaded.
            owner.handler.removeCallbacks(owner.timeoutRunnable);
            owner.jumpPending = false;
            if (owner.gpJumpCallBack != null) {
                KeyboardPopAdsMgr.GPJumpCallBack callBack = owner.gpJumpCallBack;
                owner.gpJumpCallBack = null;
            }
        }
    }
}
