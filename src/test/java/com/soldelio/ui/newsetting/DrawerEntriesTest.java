package com.soldelio.ui.newsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.soldelio.billing.BillingActivity;
import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.ime.R;
import com.soldelio.ui.WebViewActivity;
import com.soldelio.ui.setting.AboutSettingActivity;
import com.soldelio.ui.setting.CustomizeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer's entries open their screens: rate, share, keyboard options, languages, premium, about, Facebook and web pages. */
@RunWith(RobolectricTestRunner.class)
public class DrawerEntriesTest {

    private static String open(NewSettingActivity hub, int item) {
        hub.handleNavigationItem(item);
        Intent next = shadowOf(hub).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData();
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        NewSettingActivityTest.selectKeyboard();
        NewSettingActivity hub = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        shadowOf(hub).clearNextStartedActivities();
        // No market app here: the store's web page opens instead.
        assertTrue(open(hub, R.id.main_view_rate).endsWith("/details?id=" + hub.getPackageName()));
        hub.handleNavigationItem(R.id.main_view_share);
        Intent chooser = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(CustomizeSettingActivity.class.getName(), open(hub, R.id.main_view_customize));
        assertEquals(LanguageActivity.class.getName(), open(hub, R.id.main_view_language));
        assertEquals(BillingActivity.class.getName(), open(hub, R.id.main_view_billing));
        assertFalse(BillingConfigStorage.getInstance().isPremium);
        assertEquals(AboutSettingActivity.class.getName(), open(hub, R.id.main_view_about));
        // Neither the Facebook app nor a browser here: the page opens in the app's web view.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        hub.handleNavigationItem(R.id.main_view_facebook);
        Intent facebook = shadowOf(hub).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), facebook.getComponent().getClassName());
        assertEquals(hub.getString(R.string.facebook_url), facebook.getStringExtra("uri"));

        AboutSettingActivity about = Robolectric.buildActivity(AboutSettingActivity.class).setup().get();
        about.findViewById(R.id.about_view_policy).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(about.getString(R.string.privacy_url), web.getStringExtra("uri"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertFalse(page.isFinishing());
    }

    @Test
    public void linkToAnotherSiteOpensOutsideTheWebView() {
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("uri", "http://localhost:8765/privacy.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://localhost:8765/terms.html"));
        assertEquals("http://localhost:8765/terms.html", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://other.example/page.html");
        assertEquals("http://localhost:8765/terms.html", shadowOf(view).getLastLoadedUrl());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://other.example/page.html", next.getDataString());
    }
}
