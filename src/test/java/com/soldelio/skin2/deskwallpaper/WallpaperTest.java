package com.soldelio.skin2.deskwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.soldelio.ime.AppStart;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.skin2.home.ThemeViewModel;
import com.soldelio.skin2.model.SkinViewEntity;
import com.soldelio.skin2.model.SkinViewItem;
import com.soldelio.stubserver.LocalServer;
import com.soldelio.ui.themedetail.ThemeDownloadActivity;
import com.soldelio.ui.themedetail.ThemeDownloadTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** A theme from the server's list brings a desktop wallpaper; its page sets the wallpaper from a button of its own, beside the theme's APPLY. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    @Test
    public void setSkinWallpaper() throws Exception {
        LocalServer server = LocalServer.start(0, new File("stubs/server/files"), new File("target/received"));
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        try {
            SkinViewItem item = null;
            for (SkinViewEntity e : ThemeDownloadTest.await(new ThemeViewModel().load())) {
                if (e instanceof SkinViewItem && "forest".equals(((SkinViewItem) e).serverId)) {
                    item = (SkinViewItem) e;
                }
            }
            assertNotNull(item);
            // The theme page downloads the theme ...
            assertTrue(ThemeDownloadTest.download(item).exists());

            // ... and, opened again for the downloaded theme, offers its wallpaper: tapped, it is set.
            ThemeDownloadActivity local = Robolectric.buildActivity(ThemeDownloadActivity.class,
                    new Intent().putExtra("skin", item).putExtra("islocal", true)).setup().get();
            waitFor(() -> local.findViewById(R.id.wp_state_wrapper) != null
                    && local.findViewById(R.id.wp_state_wrapper).isClickable());
            // Both buttons take a finger: Set wallpaper sets the wallpaper, APPLY applies the theme.
            AppStart.save(local.getWindow().getDecorView(), "target/screen-theme-wallpaper.png");
            AppStart.tap(local.findViewById(R.id.wp_state_wrapper));
            WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
            waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
            assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
            TextView apply = local.findViewById(R.id.image_button);
            AppStart.tap(apply);
            assertEquals("APPLIED", apply.getText().toString());
        } finally {
            server.stop();
            System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
