/*
 * Draws up to three wallpaper bitmaps from the current skin behind a view, and shifts each one's
 * crop window as a tilt reading changes. loadWallpaper fills the front, middle and back bitmaps on
 * a worker thread. attachToView records the view size and computes the first crop rectangles. draw
 * then stretches each crop over the view bounds. Every draw posts tickRunnable 32 ms later, which
 * turns the raw readings in tiltState into an angle and hands it to onTilt. onTilt recomputes the
 * rectangles and invalidates the view, so the next draw posts the next tick.
 */
package com.soldelio.keyboard.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.utilities.CommonUtils;

import java.io.File;

import soldelio.keyboard.Skin;

/**
 * Scroll background layers to follow tilt input.
 */

public class RootViewBackground {

    /**
     * Each scale is the fraction of the bitmap's width or height that is cropped. A smaller scale
     * leaves a wider margin to slide through, so the front layer moves the most and the back layer
     * the least.
     */
    private static final float SCALE_FRONT = 0.68f;
    private static final float SCALE_MIDDLE = 0.77f;
    private static final float SCALE_BACK = 0.85f;
    /**
     * Used only as the back layer's vertical scale, so that layer can slide a different distance
     * up and down than sideways.
     */
    private static final float SCALE_SLIDE = 0.856f;
    GifViewTarget gifTarget;
    boolean ready;
    Drawable drawable;
    private Bitmap frontBitmap, middleBitmap, backBitmap;
    private Rect viewBounds;
    private Rect frontRect, middleRect, backRect;
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            // Records whether this is the first frame before the field is overwritten, so the back
            // rectangle is computed only once and not on every frame.
            boolean firstTime = backBitmap == null;

            // The drawable is rasterized again on each invalidation, and the result replaces the
            // back layer.
            backBitmap = toBitmap(who);

            if (firstTime && backBitmap != null && frontBitmap != null) {
                // 这个只会计算一次。
                updateBackRect();
            }
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        }
    };
    private float tiltX = 0;
    private float tiltY = 0;
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            final TiltChangedState state = tiltState;
            if (state.view == null) {
                return;
            }
            // every fifth step takes a new target angle, the steps between interpolate towards it
            boolean shouldInvalidate = false;
            // Step 0 (the first run) and every fifth tick take this branch, so one target and four
            // interpolated ticks form a five-tick cycle.
            if (state.step % 5 == 0) {
                // Base 0 for X and 85 for Y means a raw X of 0 and a raw Y of 85 both map to the
                // neutral value 1.
                state.tiltAngleX = normalizeTiltAngle(state.toX, 0);
                state.tiltAngleY = normalizeTiltAngle(state.toY, 85);
                state.step = 1;

                int deltaX = state.rawX - state.toX;
                int deltaY = state.rawY - state.toY;
                int deltaXX = state.deltaX * deltaX;
                int deltaYY = state.deltaY * deltaY;
                // Because && binds tighter than ||, a new target is taken either when the move
                // keeps the sign of the last recorded move on both axes, or when either axis jumps
                // by 4 or more. Example: a last deltaX of 2 and a new deltaX of 1 gives a product
                // of 2, so the target is recorded. A new deltaX of -1 gives -2, and it is skipped
                // unless some axis moved by 4. While both stored deltas are 0, only a jump of 4 or
                // more counts.
                if ((deltaXX != 0 || deltaYY != 0)
                        && !(state.deltaX != 0 && deltaXX < 0)
                        && !(state.deltaY != 0 && deltaYY < 0)
                        || Math.abs(deltaX) >= 4
                        || Math.abs(deltaY) >= 4) {

                    state.fromX = state.toX;
                    state.fromY = state.toY;
                    state.toX = state.rawX;
                    state.toY = state.rawY;
                    state.deltaX = deltaX;
                    state.deltaY = deltaY;
                    Log.v("RootView-Record", "record:" + state.toX + ", " + state.toY);
                    if (state.fromX != state.toX || state.fromY != state.toY) {
                        shouldInvalidate = true;
                    }
                } else {
                    Log.d("RootView-Record", "record skip delta angle:" + deltaX + ", " + deltaY);
                }
            } else {
                shouldInvalidate = true;

                // Integer arithmetic with step 1 to 4. Example: from 0 to 10 at step 2 gives 0 +
                // 20 / 5 = 4, before normalizing.
                state.tiltAngleX = normalizeTiltAngle(
                        state.fromX + (state.toX - state.fromX) * (state.step % 5) / 5, 0);
                state.tiltAngleY = normalizeTiltAngle(
                        state.fromY + (state.toY - state.fromY) * (state.step % 5) / 5, 85);
                state.step++;
            }

            if (shouldInvalidate) {
                final float tx = state.tiltAngleX;
                final float ty = state.tiltAngleY;
                // The enabled flag arrives as onTilt's skipInvalidate, so the view is invalidated
                // here only while enabled is false.
                RootViewBackground.this.onTilt(state.view, tx, ty, state.enabled);
            }
        }
    };
    final TiltChangedState tiltState = new TiltChangedState();

    public static float normalizeTilt(float tilt) {
        return normalizeTiltAngle(tilt, 0);
    }

    @WorkerThread
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned as it is. Other drawables are drawn into a new
        // ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        final Bitmap bitmap;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        } else {
            // Drawables without an intrinsic size, such as plain colors, become a 1×1 bitmap that
            // is stretched when drawn.
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // This sets the passed drawable's bounds to the bitmap size as a side effect.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    final void stopGif() {
        if (gifTarget != null) {
            gifTarget.onStop();
        }
    }

    @WorkerThread
    public final void loadWallpaper(SkinPackage skinPackage, Resources resources) {
        // With no wallpaper layer all three bitmaps are cleared, which makes draw, onTilt and
        // attachToView do nothing with layers.
        Skin.WallpaperLayer wallpaperLayer = skinPackage.getCurrentSkinsOrEmpty().getWallpaperLayer();
        if (wallpaperLayer == null) {
            frontBitmap = middleBitmap = backBitmap = null;
            return;
        }

        final Drawable frontDrawable = loadLayerDrawable(skinPackage, resources, wallpaperLayer.getBackground());
        // The front bitmap comes from the layer's background image, the middle from its foreground
        // and the back from its overlay.
        frontBitmap = toBitmap(frontDrawable);

        final Drawable middleDrawable = loadLayerDrawable(skinPackage, resources, wallpaperLayer.getForeground());
        middleBitmap = toBitmap(middleDrawable);

        final Drawable backDrawable = loadLayerDrawable(skinPackage, resources, wallpaperLayer.getOverlay());
        backBitmap = toBitmap(backDrawable);
    }

    @WorkerThread
    private static Drawable loadLayerDrawable(@NonNull SkinPackage skinPackage, Resources resources, Skin.Img img) {
        if (img == null || TextUtils.isEmpty(img.name_)) {
            return null;
        }
        // Names starting with "builtin:drawable/" are passed unchanged. Any other name is joined
        // to the current skin's path. Only the first drawable of the loaded triple is kept.
        return SkinUtils.loadPatchTriple(resources, img.name_.startsWith("builtin:drawable/") ? img.name_
                : CommonUtils.concat(skinPackage.getCurrentPath(), File.separator, img.name_), img.getPatch()).first;
    }

    public final void draw(View parent, Canvas canvas) {
        if (frontBitmap != null || middleBitmap != null || backBitmap != null) {
            // draw the layers on a software layer
            int layerType = parent.getLayerType();
            // The previous layer type is saved before switching and restored after the three
            // layers are drawn.
            parent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            drawLayer(canvas, frontBitmap, frontRect, viewBounds);
            drawLayer(canvas, middleBitmap, middleRect, viewBounds);
            drawLayer(canvas, backBitmap, backRect, viewBounds);

            parent.setLayerType(layerType, null);
        }
        // This is posted even when there are no bitmaps. The tick itself returns early while
        // tiltState has no view.
        parent.postDelayed(tickRunnable, 32);
    }

    private static void drawLayer(Canvas canvas, Bitmap bitmap, Rect src, Rect dst) {
        // The rectangles stay null until onTilt or the drawable callback computes them, so layers
        // are skipped until then.
        if (bitmap == null || canvas == null || src == null || dst == null) {
            return;
        }
        canvas.drawBitmap(bitmap, src, dst, null);
    }

    private void updateBackRect() {
        if (backBitmap != null) {
            backRect = computeRect(backBitmap, SCALE_BACK, SCALE_SLIDE,
                    tiltX, tiltY);
        }
    }

    private void onTilt(View view, float tiltAngleX, float tiltAngleY, boolean skipInvalidate) {
        // update state
        tiltX = tiltAngleX;
        tiltY = tiltAngleY;

        if (!(frontBitmap != null || middleBitmap != null || backBitmap != null)) {
            return;
        }
        if (frontBitmap != null) {
            frontRect = computeLayerRect(frontBitmap, SCALE_FRONT, tiltX, tiltY);
        }
        if (middleBitmap != null) {
            middleRect = computeLayerRect(middleBitmap, SCALE_MIDDLE, tiltX, tiltY);
        }
        updateBackRect();

        if (!skipInvalidate) {
            if ((frontBitmap != null || middleBitmap != null || backBitmap != null)
                    && view != null
                    && view.getVisibility() == View.VISIBLE) {
                // invalidate itself
                view.invalidate();
            }
        }
    }

    private static Rect computeLayerRect(Bitmap bitmap, float scale, float tiltX, float tiltY) {
        return computeRect(bitmap, scale, scale, tiltX, tiltY);
    }

    /**
     * Do Scaling.
     */
    private static Rect computeRect(Bitmap bitmap, float scaleX, float scaleY, float tiltX, float tiltY) {
        // Example: width 1000, scale 0.68, tilt 1 gives left 160 and right 840, a centered crop. A
        // tilt of 0 pins the crop to the left edge, and a tilt of 2 pins it to the right edge.
        final int left = horizontalOffset(bitmap, scaleX, tiltX);
        final int top = verticalOffset(bitmap, scaleY, tiltY);
        final int right = (int) (bitmap.getWidth() * scaleX) + left;
        final int bottom = (int) (bitmap.getHeight() * scaleY) + top;

        return new Rect(left, top, right, bottom);
    }

    /**
     * offset = tilt * (1 - scale) * width / 2
     */
    private static int horizontalOffset(Bitmap bitmap, float scale, float tilt) {
        // At a tilt of 1 this is half the free margin, which centers the crop. The (int) cast
        // truncates toward zero.
        return (int) (tilt * (1 - scale) * bitmap.getWidth() / 2);
    }

    private static int verticalOffset(Bitmap bitmap, float scale, float tilt) {
        return (int) (tilt * (1 - scale) * bitmap.getHeight() / 2);
    }

    public final void attachToView(View view) {
        // Needs loadWallpaper to have produced a bitmap first. Otherwise no bounds are recorded
        // and no layout listener is added.
        if (!(frontBitmap != null || middleBitmap != null || backBitmap != null)) {
            return;
        }

        // The current size may be 0 before layout, and the layout listener replaces it with the
        // measured size on every global layout pass.
        viewBounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        listenForLayout(view);

        // A tilt of 0 puts every crop at the top-left, not centered, until the first tick computes
        // a real angle.
        onTilt(view, 0, 0, false);
    }

    private void listenForLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                viewBounds = new Rect(0, 0, width, height);
            }
        });
    }

    /**
     * Clamps the angle to base ± 45 and maps it to the range 0 ~ 2.
     */
    private static float normalizeTiltAngle(float fx, float base) {
        final float min = base - 45;
        final float max = base + 45;
        if (fx > max) {
            fx = max;
        } else if (fx < min) {
            fx = min;
        }
        // Example: base 85 gives a range of 40 to 130, and 85 maps to 2 × 45 / 90 = 1. A value of
        // 200 is clamped to 130 and maps to 2.
        return 2 * (fx - min) / (max - min);
    }

    static class TiltChangedState {
        /**
         * raw holds the latest reading, from and to are the endpoints being interpolated, and
         * delta is the last recorded move per axis.
         */
        int rawX = 0, rawY = 0, fromX = 0, fromY = 0, toX = 0, toY = 0;
        boolean enabled = false;
        int deltaX = 0, deltaY = 0;
        /**
         * Position in the five-tick cycle, reset to 1 whenever a new target is taken.
         */
        int step = 0;
        float tiltAngleX = 0, tiltAngleY = 0;
        View view;
    }

}
