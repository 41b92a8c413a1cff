package com.soldelio.skin2;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.soldelio.ime.AppStart;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;

import org.junit.Test;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 4.1: applying a theme redraws the keyboard in it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinApplyTest {

    @Test
    public void changeSkinRedrawsKeyboard() throws Exception {
        AppStart.run("");
        View view = KeyboardSwitcher.getInstance().mainKeyboardView.getRootView();
        Bitmap before = draw(view);
        SoldelioSkin.changeSkin("Dark2_0", "test");
        for (int i = 0; i < 50 && !"Dark2_0".equals(SoldelioSkin.getCurrentSkinName()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the new skin's keyboard is drawn once its pictures are loaded (on another thread)
        Bitmap after = draw(view);
        for (int i = 0; i < 50 && before.sameAs(after); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            after = draw(view);
        }
        save(before, "target/skin-before.png"); save(after, "target/skin-after.png");
        assertFalse(before.sameAs(after));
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
}
