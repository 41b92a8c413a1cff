package com.soldelio.ui.skinui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import android.support.v7.widget.RecyclerView;

import com.soldelio.ime.AppStart;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.skin2.storage.SkinStorage$2;
import com.soldelio.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The custom theme editor takes a background image, key and text colours and a server button pack, exports and applies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomSkinActivityTest {

    @Test
    public void editExportAndApply() throws Exception {
        LocalServer server = LocalServer.start(0, new File("stubs/server/files"), new File("target/received"));
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        try {
            editExportAndApply(server);
        } finally {
            server.stop();
            System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
        }
    }

    /** "Pick an image" on the background page, on a phone without a camera: the gallery opens. */
    @Test
    public void pickImageOpensGalleryWithoutCamera() throws Exception {
        Intent pick = new Intent(Intent.ACTION_PICK, null);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Pick";
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addResolveInfoForIntent(pick, gallery);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppStart.run("");
        CustomSkinActivity activity = Robolectric.buildActivity(CustomSkinActivity.class).setup().get();
        activity.bkgListener.onDefaultSelected();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_PICK, started.getAction());
    }

    /** A seek bar's inner strip is drawn across its whole width at its fixed height, centred in its bounds. */
    @Test
    public void seekBarStripIsDrawnCentredAtItsHeight() throws Exception {
        Drawable strip = SeekBarInnerDrawable.class.getConstructor(Drawable.class, int.class)
                .newInstance(new ColorDrawable(Color.RED), 10);
        strip.setBounds(0, 0, 100, 40);
        Bitmap picture = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(picture));
        assertTrue(isRed(picture.getPixel(0, 15)));
        assertTrue(isRed(picture.getPixel(99, 24)));
        assertEquals(0, picture.getPixel(50, 14));
        assertEquals(0, picture.getPixel(50, 25));
    }

    /** The keyboard shown, then the editor with a red background image, blue keys and yellow text. */
    private static CustomSkinActivity editor() throws Exception {
        AppStart.run("");
        CustomSkinActivity activity = Robolectric.buildActivity(CustomSkinActivity.class).setup().get();
        idle();
        // Opened, the editor places its colour bars without choosing a colour: the letters stay white.
        assertEquals(Color.WHITE, CustomSkinPreview.NormalKey.getTextColor());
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
        return activity;
    }

    private void editExportAndApply(LocalServer server) throws Exception {
        // Without a button pack the keys are plates of the key colour.
        Bitmap plain = exportAndDrawKeyboard(editor(), CustomSkinActivityTest::hasBlueKeys);
        save(plain, "target/skin-custom-nobuttons.png");
        assertTrue(isRed(plain.getPixel(2, plain.getHeight() - 2)));
        assertTrue(hasBlueKeys(plain));

        CustomSkinActivity activity = editor();
        // The server's button pack, tapped in the button page's grid: downloaded, then its key images load.
        RecyclerView grid = findView(activity.getWindow().getDecorView(), RecyclerView.class);
        CusBtnRvAdapter buttons = (CusBtnRvAdapter) grid.getAdapter();
        for (int i = 0; i < 200 && (buttons.items == null || buttons.items.isEmpty()); i++) {
            Thread.sleep(20);
            idle();
        }
        RecyclerView.ViewHolder pack = buttons.createViewHolder(grid, buttons.getItemViewType(1));
        buttons.bindViewHolder(pack, 1);
        pack.itemView.performClick();
        for (int i = 0; i < 300 && !new File(activity.themeMgr.getExtractDir(), "key.png").isFile(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("round", CustomSkinPreview.BaseKey.keyBkg.buttonName);
        // After a restart the button list is read again: the downloaded pack counts as stored.
        SkinStorage.getInstance().buttonInfo = null;
        new SkinStorage$2(SkinStorage.getInstance()).run();
        idle();
        assertEquals("round", SkinStorage.getInstance().buttons.getValue().get(0).name);
        assertTrue(SkinStorage.getInstance().buttons.getValue().get(0).isStored());
        Bitmap preview = draw(activity.topView);
        save(preview, "target/custom-preview.png");
        assertEquals(Color.RED, preview.getPixel(1, 1));

        Bitmap picture = exportAndDrawKeyboard(activity, b -> isRed(b.getPixel(2, b.getHeight() - 2)) && !hasBlueKeys(b));
        File ssf = (File) activity.exportResult.get("ssf");
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(ssf)) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                names.add(e.getName());
            }
        }
        assertEquals(new File(SkinConstants.themePath), ssf.getParentFile());
        assertTrue(names.toString(), names.contains("phoneSkin.ini") && names.contains("key.png"));
        assertEquals(activity.skinId, SkinConstants.currentSkinId);
        // The keyboard in the custom theme: the picked red background (kept as WEBP) behind the keys.
        save(picture, "target/skin-custom.png");
        assertTrue(isRed(picture.getPixel(2, picture.getHeight() - 2)));

        // The saved theme, opened again to edit: its button pack is loaded back into the editor.
        CustomSkinActivity$EditThemeInfo edit = new CustomSkinActivity$EditThemeInfo();
        edit.filePath = ssf.getPath();
        CustomSkinActivity again = Robolectric.buildActivity(CustomSkinActivity.class,
                new Intent().putExtra("edit_info", edit)).setup().get();
        for (int i = 0; i < 300 && CustomSkinPreview.BaseKey.keyBkg.buttonName == null && !again.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(again.isFinishing());
        assertEquals("round", CustomSkinPreview.BaseKey.keyBkg.buttonName);
    }

    /** Exports the editor's theme, waits until it is applied, and draws the keyboard once it is shown. */
    private static Bitmap exportAndDrawKeyboard(CustomSkinActivity activity, Predicate<Bitmap> shown) throws Exception {
        findView(activity.getWindow().getDecorView(), Button.class).performClick();
        for (int i = 0; i < 300 && activity.state != 4; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(4, activity.state);
        for (int i = 0; i < 100 && !activity.skinId.equals(SoldelioSkin.getCurrentSkinName()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(activity.skinId, SoldelioSkin.getCurrentSkinName());
        AppStart.run("");
        View keyboard = KeyboardSwitcher.getInstance().mainKeyboardView.getRootView();
        Bitmap picture = null;
        for (int i = 0; i < 50 && (picture == null || !shown.test(picture)); i++) {
            Thread.sleep(100);
            idle();
            picture = draw(keyboard);
        }
        return picture;
    }

    private static boolean isRed(int c) {
        return Color.red(c) > 240 && Color.green(c) < 16 && Color.blue(c) < 16;
    }

    /** A tenth of the picture or more is the blue of the key plates. */
    private static boolean hasBlueKeys(Bitmap b) {
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return java.util.Arrays.stream(pixels).filter(p -> p == Color.BLUE).count() > pixels.length / 10;
    }

    private static <T> T findView(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = findView(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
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
