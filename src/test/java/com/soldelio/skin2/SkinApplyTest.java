package com.soldelio.skin2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.soldelio.ime.AppStart;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap after = draw(view);
        save(before, "target/skin-before.png"); save(after, "target/skin-after.png");
        assertFalse(before.sameAs(after));
    }

    @Test
    public void listsBuiltinAndDownloadedSkinsAndRefusesBrokenOnes() throws Exception {
        SkinStorage storage = SkinStorage.getInstance();
        File dir = storage.getThemeDirs().get(0);
        dir.mkdirs();
        Files.copy(new File("stubs/server/files/themes/ocean.ssf").toPath(), new File(dir, "ocean.ssf").toPath());
        Files.write(new File(dir, "broken.ssf").toPath(), "PK broken".getBytes());
        storage.loadSkinList();
        List<String> ids = new ArrayList<>();
        for (SkinInfoModel m : storage.skinList) {
            ids.add(m.id);
        }
        assertTrue(ids.toString(), ids.containsAll(Arrays.asList("White2_0", "Dark2_0", "Blue", "ocean", "broken")));
        assertEquals("ocean", storage.loadPackage("ocean").getSkinName());
        for (String bad : new String[]{"broken", "nosuchskin", ""}) {
            try {
                storage.loadPackage(bad);
                fail(bad);
            } catch (IOException expected) {
            }
        }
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
