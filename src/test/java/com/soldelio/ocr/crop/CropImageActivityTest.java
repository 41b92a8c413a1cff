package com.soldelio.ocr.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The feedback picture is cropped square and scaled to at most 320 x 480, as FeedBackActivity asks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /** The crop request as FeedBackActivity builds it. */
    private static Intent request(File source, File output) {
        Application app = RuntimeEnvironment.getApplication();
        Crop crop = Crop.create(Uri.fromFile(source), Uri.fromFile(output));
        crop.intent.putExtra("aspect_x", 1);
        crop.intent.putExtra("aspect_y", 1);
        crop.intent.putExtra("max_x", 320);
        crop.intent.putExtra("max_y", 480);
        crop.intent.setClass(app, CropImageActivity.class);
        return crop.intent;
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void pictureCroppedSquareAndScaled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = new File(app.getCacheDir(), "picture.png");
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(source);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        File output = new File(app.getCacheDir(), "cropped");

        Activity crop = Robolectric.buildActivity(CropImageActivity.class, request(source, output)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        findButton(crop.getWindow().getDecorView(), app.getString(android.R.string.ok)).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!crop.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ShadowActivity shadow = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Uri.fromFile(output), Crop.getOutputUri(shadow.getResultIntent()));
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        assertNotNull(cropped);
        assertEquals(320, cropped.getWidth());
        assertEquals(320, cropped.getHeight());
    }

    @Test
    public void missingPictureEndsWithError() {
        Application app = RuntimeEnvironment.getApplication();
        Activity crop = Robolectric.buildActivity(CropImageActivity.class,
                request(new File(app.getCacheDir(), "none.png"), new File(app.getCacheDir(), "cropped"))).setup().get();
        assertTrue(crop.isFinishing());
        assertNotNull(Crop.getError(shadowOf(crop).getResultIntent()));
    }
}
