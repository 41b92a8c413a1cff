package com.soldelio.keyboard.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.soldelio.ime.AppStart;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.sensor.TiltSensor;
import com.soldelio.skin2.SoldelioSkin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import soldelio.keyboard.Skin;

/**
 * One-handed mode and resize from the quick settings grid change the keyboard, and the
 * next show keeps them; under a theme with tilt layers the floating background follows the tilt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneHandedResizeTest {

    @Test
    public void oneHandedAndResizedKeyboardIsKept() throws Exception {
        PanelRun run = new PanelRun();
        View keyboard = KeyboardSwitcher.getInstance().mainKeyboardView;
        int width = keyboard.getWidth(), height = keyboard.getHeight();

        run.openSettingsGrid();
        PanelRun.tap(run.total.functionController.container.findViewById(R.id.setting_entry_one_handed));
        int oneHandedWidth = keyboard.getWidth();
        assertTrue(oneHandedWidth < width);
        assertEquals(width - oneHandedWidth, keyboard.getLeft()); // on the right, the panel on the left

        // The resize popup's top thumb dragged 40 px up, then OK.
        run.openSettingsGrid();
        PanelRun.tap(run.total.functionController.container.findViewById(R.id.setting_entry_resize));
        View thumb = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.iv_thumb);
        long down = SystemClock.uptimeMillis();
        thumb.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 5; i++) {
            thumb.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, 10, 10 - 8 * i, 0));
        }
        thumb.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 10, -30, 0));
        PanelRun.tap(thumb.getRootView().findViewById(R.id.btn_ok));
        int resizedHeight = keyboard.getHeight();
        assertTrue(resizedHeight > height);

        new PanelRun();
        keyboard = KeyboardSwitcher.getInstance().mainKeyboardView;
        assertEquals(oneHandedWidth, keyboard.getWidth());
        assertEquals(resizedHeight, keyboard.getHeight());
    }

    /**
     * Under a theme, the one-handed panel's buttons, refreshed when the side is switched, draw their
     * icons in the theme's candidate bar icon colour (at 38% alpha).
     */
    @Test
    public void oneHandedButtonsTakeThemeIconColour() throws Exception {
        PanelRun run = new PanelRun();
        SoldelioSkin.changeSkin("Dark2_0", "test");
        ImeViewGroup ime = PanelRun.find(AppStart.field.getRootView(), ImeViewGroup.class);
        assertTrue(PanelRun.waitFor(() -> SoldelioSkin.getPackageLiveData().getValue() != null
                && SoldelioSkin.getPackageLiveData().getValue().getPath().contains("Dark2_0")));
        int iconColor = SoldelioSkin.getPackageLiveData().getValue().getActiveSkins().getCandidateBarSkin().iconColor;

        run.openSettingsGrid();
        PanelRun.tap(run.total.functionController.container.findViewById(R.id.setting_entry_one_handed));
        OneHandedHolder holder = ime.oneHandedHolder;
        holder.height = 400;
        PanelRun.tap(holder.toggleButton);

        android.graphics.drawable.Drawable icon = holder.resetButton.getDrawable();
        Bitmap drawn = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        icon.draw(new Canvas(drawn));
        int strongest = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                if (Color.alpha(drawn.getPixel(x, y)) > Color.alpha(strongest)) strongest = drawn.getPixel(x, y);
            }
        }
        assertEquals(0x61, Color.alpha(strongest));
        assertEquals(Color.red(iconColor), Color.red(strongest), 3);
        assertEquals(Color.green(iconColor), Color.green(strongest), 3);
        assertEquals(Color.blue(iconColor), Color.blue(strongest), 3);
    }

    /** A theme with a wallpaper layer and no wallpaper: the tilt sensor runs and the layer follows a tilt. */
    @Test
    public void floatingBackgroundFollowsTilt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(gravity);
        shadowOf(sensors).addSensor(magnetic);
        AppStart.run("");
        // the Tilt theme, as unpacked: Dark2_0 with a gradient background layer in place of its wallpaper
        SoldelioSkin.changeSkin("Dark2_0", "test");
        PanelRun.waitFor(() -> new File(app.getFilesDir(), "skins/Dark2_0/skin.pb").isFile());
        File dark = new File(app.getFilesDir(), "skins/Dark2_0"), tilt = new File(app.getFilesDir(), "skins/Tilt");
        tilt.mkdirs();
        for (File f : dark.listFiles()) {
            Files.copy(f.toPath(), new File(tilt, f.getName()).toPath());
        }
        Skin.AllSkinCollection theme;
        try (FileInputStream in = new FileInputStream(new File(dark, "skin.pb"))) {
            theme = Skin.AllSkinCollection.parseFrom(in);
        }
        Skin.AllSkins skins = theme.getStatus(0).getSkins();
        skins.label = "Tilt";
        Field wallpaper = Skin.AllSkins.class.getDeclaredField("wallpaper");
        wallpaper.setAccessible(true);
        wallpaper.set(skins, null);
        Field layer = Skin.AllSkins.class.getDeclaredField("wallpaperLayer");
        layer.setAccessible(true);
        layer.set(skins, Skin.WallpaperLayer.newBuilder().setBackground(Skin.Img.newBuilder().setName("layer.png").build()).build());
        Files.write(new File(tilt, "skin.pb").toPath(), theme.toByteArray());
        Bitmap gradient = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                gradient.setPixel(x, y, 0xFF000000 | x << 16 | y);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(tilt, "layer.png"))) {
            gradient.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SoldelioSkin.changeSkin("Tilt", "test");
        ImeViewGroup ime = PanelRun.find(AppStart.field.getRootView(), ImeViewGroup.class);
        assertTrue(PanelRun.waitFor(() -> ime.rootViewBackground != null));

        // held tilted to the right: gravity along -x
        for (int i = 0; i < 10; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity)
                    .setValues(new float[]{-6f, 0f, 7.6f}).setTimestamp(i).build());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                    .setValues(new float[]{0f, 30f, -30f}).setTimestamp(i).build());
        }
        // the layer slides towards its right edge: the view's left column shows the gradient past
        // x = 32 (of 200), where it shows it level, towards 64 at the edge
        assertTrue(Color.red(frames(ime.wallpaperView).getPixel(0, 0)) > 40);
    }

    /** Draws the view for a few frames (each frame's tick moves the layers) and returns the last. */
    private static Bitmap frames(View view) {
        Bitmap frame = null;
        for (int i = 0; i < 10; i++) {
            frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        return frame;
    }

    /** With the display turned upside down (180 degrees), the same tilt reads with both axes turned over. */
    @Test
    public void upsideDownDisplayReadsTiltTurnedOver() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(gravity);
        shadowOf(sensors).addSensor(magnetic);
        float[][] angles = new float[3][];
        for (int rotation : new int[]{0, 2}) {
            TiltSensor sensor = new TiltSensor((x, y) -> angles[rotation] = new float[]{x, y}, sensors);
            sensor.displayRotation = rotation;
            sensor.start();
            // held tilted to the right and towards the user
            for (int i = 0; i < 10; i++) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity)
                        .setValues(new float[]{-6f, 3f, 7f}).setTimestamp(i).build());
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                        .setValues(new float[]{0f, 30f, -30f}).setTimestamp(i).build());
            }
            sensor.stop();
        }
        assertEquals(-angles[0][0], angles[2][0], 0.01f);
        assertEquals(-angles[0][1], angles[2][1], 0.01f);
    }
}
