package com.soldelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.emojimaker.model.EmojiMakerModel;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.resource.emojimaker.EmojiMakerContent;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.stubserver.LocalServer;
import com.soldelio.ui.emojimaker.Emoji;
import com.soldelio.ui.emojimaker.EmojiMakerFragment;
import com.soldelio.ui.emojimaker.EmojiMakerLocalFragment;
import com.soldelio.ui.emojimaker.EmojiMakerUtils;
import com.soldelio.ui.newsetting.LocalPageActivity;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.ui.newsetting.NewSettingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/** The emoji maker page saves the drawn emoji through its JavaScript bridge; the hub's emoji tab adds the server's emojis. */
@RunWith(RobolectricTestRunner.class)
public class EmojiMakerActivityTest {

    @Test
    public void pageSavesEmoji() throws Exception {
        final EmojiMakerActivity maker = Robolectric.buildActivity(EmojiMakerActivity.class).setup().get();
        WebView page = maker.findViewById(R.id.webview);
        final EmojiMakerActivity.JSMethod bridge =
                (EmojiMakerActivity.JSMethod) shadowOf(page).getJavascriptInterface("JSMethod");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final String drawn = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        final AtomicInteger result = new AtomicInteger(-1);
        // The page calls its bridge from the WebView's own thread.
        Thread js = new Thread(() -> result.set(bridge.saveData(true, drawn)));
        js.start();
        js.join();
        assertEquals(0, result.get());
        File[] saved = EmojiMakerContent.getEmojiMakersDir(maker).listFiles((dir, name) -> name.endsWith(".png"));
        assertTrue(saved != null && saved.length == 1);
    }

    @Test
    public void hubSavesOnlineEmojiAgainAfterItsCopyIsDeleted() throws Exception {
        LocalServer server = PanelRun.startServer();
        try {
            NewSettingActivityTest.selectKeyboard();
            SettingMgr.getInstance().setValue(SettingField.EMOJIMAKER_ADDED_NOTICE_SHOWN, "true");
            NewSettingActivity hub = Robolectric.buildActivity(NewSettingActivity.class,
                    new Intent().putExtra("page_index", 2)).setup().get();
            EmojiMakerFragment page = null;
            for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
                if (f instanceof EmojiMakerFragment) {
                    page = (EmojiMakerFragment) f;
                }
            }
            RecyclerView list = PanelRun.find(page.getView(), RecyclerView.class);
            Predicate<Object> emoji2 = tag -> tag instanceof Emoji && ((Emoji) tag).getId() == 2;
            Predicate<Object> saved = tag -> tag instanceof EmojiMakerUtils.EmojiMakerModel;
            assertTrue(PanelRun.waitFor(() -> list.getAdapter() != null && row(list, emoji2) != null));
            PanelRun.tap(row(list, emoji2));
            // "Add" takes effect once the picture has loaded.
            final Dialog add = ShadowDialog.getLatestDialog();
            assertTrue(PanelRun.waitFor(() -> {
                add.findViewById(R.id.tv_add).performClick();
                return !add.isShowing();
            }));
            assertTrue(PanelRun.waitFor(() -> row(list, saved) != null));
            PanelRun.tap(row(list, emoji2));
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_add).getVisibility());
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();

            // Its saved copy deleted, emoji 2 can be added again.
            assertTrue(EmojiMakerModel.deleteModelsByMap(Collections.singletonMap(0,
                    (EmojiMakerUtils.EmojiMakerModel) row(list, saved).getTag(R.id.emoji_item_tag_model))));
            assertTrue(PanelRun.waitFor(() -> row(list, saved) == null));
            PanelRun.tap(row(list, emoji2));
            assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_add).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void myEmojisShowANewEmojiAfterAllAreDeleted() throws Exception {
        LocalPageActivity local = Robolectric.buildActivity(LocalPageActivity.class,
                new Intent().putExtra("page", 2)).setup().get();
        View page = null;
        for (Fragment f : local.getSupportFragmentManager().getFragments()) {
            if (f instanceof EmojiMakerLocalFragment) {
                page = f.getView();
            }
        }
        RecyclerView grid = page.findViewById(R.id.recycler_view_emoji_maker_local);
        Bitmap drawn = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        PanelRun.idle();
        LiveData<Boolean> first = EmojiMakerModel.saveImage(local, drawn, 0);
        assertTrue(PanelRun.waitFor(() -> Boolean.TRUE.equals(first.getValue())
                && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0));

        PanelRun.tap(page.findViewById(R.id.ll_select_all));
        PanelRun.tap(page.findViewById(R.id.iv_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(PanelRun.waitFor(() -> grid.getVisibility() != View.VISIBLE));

        // An emoji made afterwards shows in the grid again.
        EmojiMakerModel.saveImage(local, drawn, 0);
        assertTrue(PanelRun.waitFor(() -> grid.getVisibility() == View.VISIBLE));
    }

    /** The row whose model matches, the list laid out as on the screen. */
    private static View row(RecyclerView list, Predicate<Object> model) {
        PanelRun.layout(list, 320, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (model.test(list.getChildAt(i).getTag(R.id.emoji_item_tag_model))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void pageStartedWithoutAddressOpensTheIndexPage() {
        EmojiMakerActivity maker = Robolectric.buildActivity(EmojiMakerActivity.class).setup().get();
        WebView page = maker.findViewById(R.id.webview);
        assertEquals("file:///" + EmojiMakerContent.getHtmlDir(maker) + "/emojimaker/index.html",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void alertWhileADialogShowsIsAnswered() {
        EmojiMakerActivity maker = Robolectric.buildActivity(EmojiMakerActivity.class).setup().get();
        WebView page = maker.findViewById(R.id.webview);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        AtomicInteger answered = new AtomicInteger();
        JsResult.ResultReceiver script = result -> answered.incrementAndGet();
        chrome.onJsAlert(page, "file:///index.html", "failed", new JsResult(script));
        // A second alert comes while the first one's dialog is still up.
        chrome.onJsAlert(page, "file:///index.html", "failed", new JsResult(script));
        assertEquals(2, answered.get());
    }

    /** A WebView that, as on a phone, takes calls only on the thread it was made on. */
    @Implements(WebView.class)
    public static class WebViewOnItsThread extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("A WebView method was called on thread '" + Thread.currentThread().getName() + "'");
            }
            super.loadUrl(url);
        }
    }

    @Test
    @Config(shadows = WebViewOnItsThread.class)
    public void pageBackButtonReachesThePage() throws Exception {
        EmojiMakerActivity maker = Robolectric.buildActivity(EmojiMakerActivity.class).setup().get();
        WebView page = maker.findViewById(R.id.webview);
        EmojiMakerActivity.JSMethod bridge = (EmojiMakerActivity.JSMethod) shadowOf(page).getJavascriptInterface("JSMethod");
        // The page calls its bridge from the WebView's own thread.
        Thread js = new Thread(bridge::backPressed);
        js.start();
        js.join();
        assertTrue(PanelRun.waitFor(() -> "javascript:backPressed()".equals(shadowOf(page).getLastLoadedUrl())));
    }
}
