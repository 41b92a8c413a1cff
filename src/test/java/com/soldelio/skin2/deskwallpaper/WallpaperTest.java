package com.soldelio.skin2.deskwallpaper;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.skin2.deskwallpaper.model.WPInfo;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.stubserver.LocalServer;
import com.soldelio.ui.themedetail.views.WpWidgets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import soldelio.keyboard.Skin;

/** Job 4.6: a skin's desktop wallpaper is downloaded and set through WallpaperManager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    @Test
    public void setSkinWallpaper() throws Exception {
        LocalServer server = LocalServer.start(0, new File("stubs/server/files"), new File("target/received"));
        try {
            // A downloaded skin whose package names a desktop wallpaper on the server.
            SkinStorage storage = SkinStorage.getInstance();
            File dir = storage.getSkinDir("wpskin");
            dir.mkdirs();
            Skin.AllSkins skins = Skin.AllSkins.newBuilder().setLabel("wpskin")
                    .setDesktopWallPaper(Skin.DesktopWallPaper.newBuilder().setImagePath("wp.png")
                            .setThumbUrl(server.getBaseUrl() + "themes/forest.png")).build();
            try (FileOutputStream out = new FileOutputStream(new File(dir, SkinStorage.SKIN_FILE))) {
                Skin.AllSkinCollection.newBuilder().setName("wpskin")
                        .addStatus(Skin.AnimationStatus.newBuilder().setSkins(skins).build()).build().writeTo(out);
            }
            WPInfo info = WPInfo.fromSkinPackage(storage.loadPackage("wpskin"));
            assertNotNull(info);

            // What the theme page (ThemeDownloadActivity) does with it: the "set as wallpaper" button, tapped.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ViewGroup header = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.theme_download_header, null);
            WpWidgets widgets = new WpWidgets(activity, info, 14, Typeface.DEFAULT);
            widgets.bindView((ViewGroup) header.findViewById(R.id.skin_content_part));
            widgets.checkExistingState();
            waitFor(() -> widgets.getStateWrapper().isClickable());
            widgets.getStateWrapper().performClick();
            WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
            waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
            assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        } finally {
            server.stop();
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
