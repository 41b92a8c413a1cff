package com.soldelio.skin2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.soldelio.ime.AppStart;
import com.soldelio.keyboard.views.drawables.WallpaperDrawable;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;
import com.soldelio.skin2.storage.SkinStorage;

import org.junit.Test;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Applying a theme redraws the keyboard in it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinApplyTest {

    @Test
    public void changeSkinRedrawsKeyboard() throws Exception {
        AppStart.run("");
        View view = KeyboardSwitcher.getInstance().mainKeyboardView.getRootView();
        Bitmap before = drawWhen(view, 0xFFE8EAED);
        // Built-in Dark2_0: dark key plates.
        SoldelioSkin.changeSkin("Dark2_0", "test");
        Bitmap after = drawWhen(view, 0xFF3C4043);
        save(before, "target/skin-before.png"); save(after, "target/skin-after.png");
        assertFalse(before.sameAs(after));
        assertTrue(contains(after, 0xFF3C4043));

        // A downloaded legacy theme (the server's ocean.ssf, converted on first use): blue key plates.
        File downloads = SkinStorage.getInstance().getThemeDirs().get(0);
        downloads.mkdirs();
        Files.copy(new File("stubs/server/files/themes/ocean.ssf").toPath(), new File(downloads, "ocean.ssf").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        SoldelioSkin.changeSkin("ocean", "test");
        Bitmap ocean = drawWhen(view, 0xFF1565C0);
        save(ocean, "target/skin-downloaded.png");
        assertTrue(contains(ocean, 0xFF1565C0));
        // its key previews and long-press alternates have a label colour too
        assertNotEquals(0, android.graphics.Color.alpha(KeyboardSwitcher.getInstance().mainKeyboardView
                .getKeyboardVisualAttribute().popupRight.keyAttributes.normalColor));

        // A theme that fails to load publishes no package: the keyboard's skin observers skip it.
        SoldelioSkin.changeSkin("nosuchskin", "test");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A", AppStart.run("a"));
    }

    /** A wallpaper fade driven by progress (state 3): half way, the new layer shows at half alpha. */
    @Test
    public void wallpaperFadesByProgress() {
        WallpaperDrawable fade = new WallpaperDrawable(new ColorDrawable(0xFF000000), new ColorDrawable(0xFFFFFFFF));
        fade.setBounds(0, 0, 4, 4);
        fade.startAlpha = 0;
        fade.endAlpha = 255;
        fade.state = 3;
        fade.progress = 0.5f;
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        fade.draw(new Canvas(b));
        assertEquals(127, android.graphics.Color.red(b.getPixel(1, 1)), 2);
    }

    /** A theme image named as one of the app's own drawables is read from the app: its colours and its picture. */
    @Test
    public void builtinThemeImageIsReadFromTheApp() throws Exception {
        android.content.res.Resources res = org.robolectric.RuntimeEnvironment.getApplication().getResources();
        soldelio.keyboard.Skin.Img img = soldelio.keyboard.Skin.Img.newBuilder().setName("builtin:drawable/banner_bg").build();
        Bitmap bmp = android.graphics.BitmapFactory.decodeResource(res, com.soldelio.ime.R.drawable.banner_bg);
        android.support.v4.util.Pair<Integer, Integer> colors = SkinUtils.sampleImageColors(res, "/theme", img);
        assertEquals(bmp.getPixel(bmp.getWidth() / 2, 0), (int) colors.first);
        assertEquals(bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2), (int) colors.second);
        assertEquals(bmp.getWidth(), SkinUtils.getSkinDrawable(res, "/theme", img).getIntrinsicWidth());
    }

    /** Draws the view once it shows the colour, or after 5 s. */
    private static Bitmap drawWhen(View view, int color) throws Exception {
        Bitmap b = null;
        for (int i = 0; i < 50 && (b == null || !contains(b, color)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            b = draw(view);
        }
        return b;
    }

    private static boolean contains(Bitmap b, int color) {
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return java.util.Arrays.stream(pixels).anyMatch(p -> p == color);
    }

    static Bitmap draw(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    static void save(Bitmap b, String path) throws Exception {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A key with no picture in the theme shows the fallback theme's picture as its background. */
    @Test
    public void keyWithoutPictureShowsTheFallbackPicture() {
        android.content.res.Resources res = org.robolectric.RuntimeEnvironment.getApplication().getResources();
        soldelio.keyboard.Skin.Img img = soldelio.keyboard.Skin.Img.newBuilder().setName("builtin:drawable/banner_bg").build();
        soldelio.keyboard.Skin.KeySkin fallback = soldelio.keyboard.Skin.KeySkin.newBuilder().setNormalImg(img).setPressedImg(img).build();
        com.soldelio.keyboard.views.keyboard.drawing.KeyVisualAttributes key = new com.soldelio.keyboard.views.keyboard.drawing.KeyVisualAttributes(
                res, "/theme", soldelio.keyboard.Skin.KeySkin.newBuilder().build(), "/fallback", fallback);
        assertTrue(key.normalBackground != null && key.pressedBackground != null);
    }
}
