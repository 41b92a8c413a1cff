/*
 * Shows one web page in a full-screen WebView and lets that page call back into the app. The
 * address comes from the "uri" extra or, for a VIEW intent, from its data. Links on the same host
 * stay inside the view, and others go to CommonUtils.openUrl. Pages can close the activity, share
 * a link or start a skin download through the JSMethod bridge. If the WebView cannot be set up,
 * the setup wizard opens instead and this activity ends.
 */
package com.soldelio.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldelio.ime.BaseCheckContextActivity;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.wizard.SetupWizardActivity;

public class WebViewActivity extends BaseCheckContextActivity {
    private WebView webView;
    private long exitTime;
    private String host;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("uri");
        // The "uri" extra wins; the intent data is read only when that extra is absent.
        if (url == null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            url = intent.getData().toString();
        }
        try {
            webView = new WebView(this);
            WebSettings settings = webView.getSettings();
            try {
                String from = intent.getStringExtra("from");
                // With no url and no "from" extra, from is null and this call throws; the empty
                // catch then skips the viewport settings.
                if ((url != null) || from.equalsIgnoreCase("FeedBackActivity")) {
                    settings.setUseWideViewPort(true);
                    settings.setLoadWithOverviewMode(true);
                }
            }catch (Exception e){}
            webView.getSettings().setJavaScriptEnabled(true);
            // The suffix lets pages tell requests from this app apart from a plain browser.
            settings.setUserAgentString(settings.getUserAgentString()+"app/SampleIme/Android");
            settings.setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
        }catch (Exception e){
            // The return right after finish keeps the code below from using the unset webView.
            crashProtect();
            finish();
            return;
        }
        webView.addJavascriptInterface(new JSMethod(), "JSMethod");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the opened site stays in this view with its bridge; other sites open outside.
                if (TextUtils.equals(Uri.parse(url).getHost(), host)) {
                    view.loadUrl(url);
                } else {
                    CommonUtils.openUrl(url, null, WebViewActivity.this);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // From KitKat on, pages render in software while loading and switch back to
                // hardware once finished.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        });
        // host must be set before loadUrl so that redirects are compared against it. A null url
        // leaves it null, which matches only links without a host.
        host = url == null ? null : Uri.parse(url).getHost();
        webView.loadUrl(url);
        setContentView(webView);
    }

    private void crashProtect() {
        Intent intent = new Intent(WebViewActivity.this, SetupWizardActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // webView is null when its creation failed.
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press always goes back, since exitTime starts at 0. A second press within
        // 2000 ms, say at 1500 ms, falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitTime = System.currentTimeMillis();
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final class JSMethod {

        @JavascriptInterface
        public final void finishWebView() {
            finish();
        }

        @JavascriptInterface
        public final void shareUrl(String url) {
            CommonUtils.shareUrl(WebViewActivity.this, url);
        }

        @JavascriptInterface
        public final void downloadSkin(String url) {
            CommonUtils.openSkinDownloadUrl(WebViewActivity.this, url);
        }
    }

}
