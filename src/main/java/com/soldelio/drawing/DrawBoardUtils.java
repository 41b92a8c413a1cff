/*
 * Static helpers behind the drawing board: usage counters, guide visibility backed by Config,
 * background setup and the save path for sent drawings. saveDraftBitmap gets a freshly emptied
 * drawboard folder on primary external app storage, scales the image to at most 512 pixels wide,
 * stamps the watermark near the bottom-right corner and writes a JPEG, returning its absolute path
 * or null.
 */
package com.soldelio.drawing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class DrawBoardUtils {

    private static final String TAG = DrawBoardUtils.class.getSimpleName();

    /**
     * Both counters are plain increments of static fields in EngineStaticsManager: clicks count
     * board openings through onBoardShown, and uses count sends.
     */
    public static void incrementDrawerClick() {
        EngineStaticsManager.drawerClick ++;
    }

    public static void incrementDrawerUse() {
        EngineStaticsManager.drawerUse++;
    }

    /**
     * The input bitmap is recycled by scaleBitmap when it is wider than 512, so callers must not
     * use it after this call; returns null if there is no folder or the write fails.
     */
    public static String saveDraftBitmap(Context context, Bitmap bitmap) {

        File folder = getExternalDrawBoardDir(context);
        if (folder == null) {
            if (SLog.isEnabled()) {
                SLog.error(TAG, "saveDraftBitmap, failed to get folder path.");
            }
            return null;
        }
        if (!folder.exists() && !folder.mkdir()) {
            if (SLog.isEnabled()) {
                SLog.error(TAG, "saveDraftBitmap, failed to create path: " + folder.getPath());
            }
            return null;
        }

        // Scaling comes before watermarking, so the watermark keeps its own pixel size in the
        // final image.
        bitmap = scaleBitmap(bitmap, 512);
        bitmap = addFlag(context, bitmap);

        // A leading dot and a nanoTime stamp give each draft its own name.
        File file = new File(folder, ".draft" + System.nanoTime() + ".jpeg");

        String completePath = file.getAbsolutePath();
        try {
            FileOutputStream out = new FileOutputStream(completePath);
            // JPEG at quality 90 of 100, so the written file carries no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure opening or writing the file yields null rather than a path.
            completePath = null;
        }
        return completePath;
    }

    @Nullable
    private static File getExternalDrawBoardDir(Context context) {
        // Only the first entry, the primary external files dir, is used; null there means no
        // storage and a null result.
        File[] extBases = ContextCompat.getExternalFilesDirs(context, null);
        File result = null;
        if (extBases != null && (extBases[0] != null)) {
            result = new File(extBases[0], "drawboard");

            // an existing folder is deleted before the new draft is written
            if (result.exists()) {
                // A failed delete only logs, and the old folder is then reused as it is.
                if (!FileUtils.deleteDirectory(result) && SLog.isEnabled()) {
                    SLog.warn(TAG, "getExternalDrawBoardDir, failed to delete dir: " + result.getAbsolutePath());
                }
            }
            if (result.exists()) {
                // nothing to do.
            } else {
                // A mkdirs failure turns the result into null, which saveDraftBitmap treats as an
                // error.
                if (!result.mkdirs()) {
                    if (SLog.isEnabled()) {
                        SLog.debug(TAG, "getExternalDrawBoardDir failed to make dir: " + result.getAbsolutePath());
                    }
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * Places the watermark so its bottom-right corner sits margin pixels inside the image's: for a
     * 512x400 image, a 100x40 watermark and a 16 px margin, left = 396 and top = 344.
     */
    private static Bitmap addFlag(Context context, Bitmap src) {
        Resources res = context.getResources();
        Bitmap watermark = BitmapFactory.decodeResource(res, R.drawable.drawboard_watermark);
        int margin = res.getDimensionPixelOffset(R.dimen.draw_board_margin);
        int left = src.getWidth() - watermark.getWidth() - margin;
        int top = src.getHeight() - watermark.getHeight() - margin;
        return combineImages(src, watermark, left, top);
    }

    @Nullable
    private static Bitmap combineImages(Bitmap background, Bitmap overlay, int left, int top) {
        Bitmap cs;
        if (background == null) {
            return null;
        }

        cs = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cs);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(overlay, left, top, null);
        canvas.save();
        canvas.restore();

        return cs;
    }

    /**
     * Images no wider than limit come back as the same object; wider ones become exactly limit
     * wide, with height rounded from the aspect ratio, e.g. 1080x900 at limit 512 gives 512 * 900
     * / 1080 + 0.5 = 427.2, so 512x427.
     */
    private static Bitmap scaleBitmap(Bitmap src, int limit) {
        final int w = src.getWidth();
        if (w <= limit) {
            return src;
        }

        final int h = src.getHeight();
        final int scaledHeight = (int) (limit * 1f * h / w + 0.5);
        final Bitmap scaled = Bitmap.createScaledBitmap(src, limit, scaledHeight, true);

        if (SLog.isEnabled()) {
            SLog.verbose(TAG, "scaleBitmap, scale bitmap from " + w + "x" + h + " to " + limit + "x" + scaledHeight);
        }

        // The source is recycled once a new bitmap exists, which is why callers must drop their
        // reference to it.
        if (scaled != src) {
            src.recycle();
        }

        return scaled;
    }

    /**
     * True until the guide has been marked shown in Config.
     */
    public static boolean shouldShowBoard() {
        return !Config.isGuideShown();
    }

    public static void bindGuideVisibility(View guide, @Nullable LottieAnimationView v,
                                           View.OnClickListener onClickListener) {
        // Shows and animates the guide only when it should show and an animation view exists;
        // otherwise stops any animation and hides the guide.
        if (shouldShowBoard() && v != null) {
            guide.setVisibility(View.VISIBLE);
            guide.setOnClickListener(onClickListener);
            v.playAnimation();
        } else {
            if (v != null) {
                v.cancelAnimation();
            }
            guide.setVisibility(View.GONE);
        }
    }

    /**
     * Paints the board's canvas colour behind the strokes, then runs done on the view's thread
     * (the board shows its guide from there).
     */
    public static void loadBackground(View background, View paint, Runnable done) {
        if (paint != null) {
            paint.setBackgroundColor(Config.getCanvasColor());
        }
        // With no done callback only the colour is set; with no background view, done runs at once
        // on the calling thread instead of being posted.
        if (done != null) {
            if (background != null) {
                background.post(done);
            } else {
                done.run();
            }
        }
    }

    /** Counts one opening of the board. */
    public static void onBoardShown() {
        incrementDrawerClick();
    }

    public static void hideGuide(View container) {
        // Hiding also marks the guide shown, so shouldShowBoard and bindGuideVisibility keep it
        // hidden afterwards.
        container.setVisibility(View.GONE);
        Config.markGuideShown();
    }
}
