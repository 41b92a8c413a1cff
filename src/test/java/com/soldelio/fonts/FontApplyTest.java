package com.soldelio.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.soldelio.ime.AppStart;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.network.StatefulResource;
import com.soldelio.stubserver.LocalServer;
import com.soldelio.thread.IMEThread;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.ui.newsetting.NewSettingActivityTest;
import com.soldelio.ui.skinui.custom.btnskin.DownloadTask;
import com.soldelio.ui.skinui.custom.btnskin.Downloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The online font list, a font downloaded from the server and applied to the keyboard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontApplyTest {

    @Test
    public void downloadAndApplyFont() throws Exception {
        LocalServer server = LocalServer.start(0, new File("stubs/server/files"), new File("target/received"));
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        try {
            AppStart.run("");
            final Object[] last = new Object[1];
            FontViewModel.loadFullFonts().observeForever(r -> last[0] = r);
            FontBoundItem item = null;
            for (int i = 0; i < 200 && item == null; i++) {
                Thread.sleep(20);
                idle();
                StatefulResource<List<FontBoundItem>> r = (StatefulResource<List<FontBoundItem>>) last[0];
                if (r != null && r.data != null) {
                    for (FontBoundItem f : r.data) {
                        if (!f.builtIn) {
                            item = f;
                        }
                    }
                }
            }
            assertNotNull(item);

            // The Fonts tab of the settings hub: the card shows the list's preview image.
            NewSettingActivityTest.selectKeyboard();
            android.app.Activity hub = Robolectric.buildActivity(NewSettingActivity.class,
                    new Intent().putExtra("page_index", 4)).setup().get();
            ViewPager pager = hub.findViewById(R.id.viewpager);
            ImageView preview = null;
            for (int i = 0; i < 200 && (preview == null || preview.getDrawable() == null); i++) {
                Thread.sleep(20);
                idle();
                preview = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.iv_skin);
            }
            assertNotNull(preview.getDrawable());

            // "My items": the built-in font's card shows its preview from the assets.
            hub = Robolectric.buildActivity(com.soldelio.ui.newsetting.LocalPageActivity.class,
                    new Intent().putExtra("page", 4)).setup().get();
            pager = hub.findViewById(R.id.viewpager);
            preview = null;
            for (int i = 0; i < 200 && (preview == null || preview.getDrawable() == null); i++) {
                Thread.sleep(20);
                idle();
                preview = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.iv_skin);
            }
            assertNotNull(preview.getDrawable());

            // What the font list does on a tap: remember the item, download it, apply it when done.
            FontViewModel viewModel = new FontViewModel();
            viewModel.fontSelectionModel.selectedItem = item;
            Downloader downloader = Downloader.getFontDownloader();
            downloader.submit(new DownloadTask(item, downloader, FontStorage.getInstance().getDownloadedFontPath(item.fontKey)));
            for (int i = 0; i < 200 && !item.isAvailable(); i++) {
                Thread.sleep(20);
                idle();
            }
            assertTrue(item.isAvailable());
            viewModel.applyFont(item);
            assertEquals(item.fontKey, FontStorage.getInstance().getLastSelectedName());
            KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
            for (int i = 0; i < 100 && (switcher.normalVisualAttributes.typeface == null
                    || switcher.normalVisualAttributes.typeface == Typeface.SANS_SERIF); i++) {
                Thread.sleep(20);
                idle();
            }
            assertNotNull(switcher.normalVisualAttributes.typeface);
            assertNotSame(Typeface.SANS_SERIF, switcher.normalVisualAttributes.typeface);
            // the font's reads still queued on the IO and FILE threads end before the app is torn down
            IMEThread.post(IMEThread.ID.IO, () -> { }, "FontApplyTest").get(5, TimeUnit.SECONDS);
            IMEThread.post(IMEThread.ID.FILE, () -> { }, "FontApplyTest").get(5, TimeUnit.SECONDS);
        } finally {
            server.stop();
            System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
