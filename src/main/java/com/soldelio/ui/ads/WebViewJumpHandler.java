/*
 * Holds the shared state that WebViewPageClient and WebViewTimeoutRunnable read and update while a
 * WebView page loads.
 */
package com.soldelio.ui.ads;

import android.os.Handler;
import android.webkit.WebView;

import com.soldelio.ui.ads.kbd.KeyboardPopAdsMgr;

public class WebViewJumpHandler {
    WebView webView;
    Handler handler;
    boolean jumpPending;
    KeyboardPopAdsMgr.GPJumpCallBack gpJumpCallBack;
    Runnable timeoutRunnable;
    int pageStartCount;
}
