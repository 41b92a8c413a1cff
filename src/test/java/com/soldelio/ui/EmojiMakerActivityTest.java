package com.soldelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.util.Base64;
import android.webkit.WebView;

import com.soldelio.ime.R;
import com.soldelio.resource.emojimaker.EmojiMakerContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/** Job 5.7: the emoji maker page saves the drawn emoji through its JavaScript bridge. */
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
}
