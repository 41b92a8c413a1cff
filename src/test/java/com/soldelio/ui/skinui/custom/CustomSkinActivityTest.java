package com.soldelio.ui.skinui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soldelio.skin.SkinConstants;
import com.soldelio.skin2.SoldelioSkin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Job 4.3: the custom theme editor takes a background image, key and text colours, exports and applies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomSkinActivityTest {

    @Test
    public void editExportAndApply() throws Exception {
        CustomSkinActivity activity = Robolectric.buildActivity(CustomSkinActivity.class).setup().get();
        idle();
        File image = new File(activity.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.onActivityResult(CustomSkinActivity.REQUEST_PICK_IMAGE, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        activity.buttonListener.onAlphaChanged(Color.BLUE);
        activity.fontListener.onFontSizeChanged(Color.YELLOW);
        Bitmap preview = draw(activity.topView);
        save(preview, "target/custom-preview.png");
        assertEquals(Color.RED, preview.getPixel(1, 1));

        find(activity.getWindow().getDecorView()).performClick();
        for (int i = 0; i < 300 && activity.state != 4; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(4, activity.state);
        File ssf = (File) activity.exportResult.get("ssf");
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(ssf)) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                names.add(e.getName());
            }
        }
        assertEquals(new File(SkinConstants.themePath), ssf.getParentFile());
        assertTrue(names.toString(), names.contains("phoneSkin.ini"));
        assertEquals(activity.skinId, SkinConstants.currentSkinId);
        for (int i = 0; i < 100 && !activity.skinId.equals(SoldelioSkin.getCurrentSkinName()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(activity.skinId, SoldelioSkin.getCurrentSkinName());
    }

    private static Button find(View v) {
        if (v instanceof Button) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static Bitmap draw(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    private static void save(Bitmap b, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
