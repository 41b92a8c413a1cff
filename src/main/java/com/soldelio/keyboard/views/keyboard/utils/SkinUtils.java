/*
 * Builds and styles Android drawables from skin descriptions. Image entries resolve either to an
 * app drawable (names starting "builtin:drawable/") or to a file under the skin's base directory.
 * They load through the shared SkinBitmapCache, and loadPatchTriple turns the bitmap into a
 * NinePatchDrawable or BitmapDrawable. getImageDrawable, getWallpaperDrawable, getSkinDrawable and
 * the image branch of getBorderDrawable all go through loadPatchTriple, falling back to colours,
 * gradients or the caller's default when no image name is set. The other helpers build pressed and
 * selected state backgrounds, skin package flag icons, cross-fades and timed colour animations.
 */
package com.soldelio.keyboard.views.keyboard.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.View;

import com.google.common.primitives.Ints;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.state.KeyboardState;
import com.soldelio.skin2.bitmapcache.SkinBitmapCache;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.Triple;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import soldelio.keyboard.Skin;

public class SkinUtils {
    // color flags used when the patch grid has 9 cells
    private static final int[] defaultPatchFlags9 = {1, 1, 1, 1, 1, 1, 1, 1, 1};
    // color flags used when the patch grid has 16 cells
    private static final int[] noPatchFlags = new int[]{};
    // empty padding
    private static final Rect emptyPadding = new Rect(0, 0, 0, 0);

    private SkinUtils() {
    }

    /**
     * Returns (top, middle) colours of a skin image, or null when the name is empty or no bitmap
     * loads. Both samples share one column: the first is at row 0 and the second at the vertical
     * centre. If the image has a patch, the midpoints of its first stretch lines are used instead.
     * Example: a 100x40 bitmap whose first x line spans 10 to 30 and has no y line is sampled at
     * (20, 20) and (20, 0).
     */
    public static Pair<Integer, Integer> sampleImageColors(Resources res, String base, Skin.Img img) {
        if (TextUtils.isEmpty(img.name_)) {
            return null;
        }

        // Full path for the file case; the builtin branch below does not use it.
        StringBuilder b = new StringBuilder(base);
        b.append('/').append(img.name_);

        Bitmap bmp;

        // "builtin:drawable/" paths point to drawables packaged with the app
        if (img.name_.startsWith("builtin:drawable/")) {
            // substring(17) drops the 17-character "builtin:drawable/" prefix. The rest is looked
            // up as a drawable in the package that owns the app's own drawables; an unknown name
            // gives resId 0, so bmp stays null.
            int resId = res.getIdentifier(img.name_.substring(17), "drawable", res.getResourcePackageName(R.drawable.sym_keyboard_done));
            if (resId != 0) {
                bmp = SkinBitmapCache.getInstance().loadFromResource(res, resId);
            } else {
                bmp = null;
            }
        } else {
            bmp = SkinBitmapCache.getInstance().loadFromFile(b.toString());
        }

        if (bmp != null) {
            int y = bmp.getHeight() / 2;
            int x = bmp.getWidth() / 2;
            int bottomColor;
            int topColor;

            if (img.patch_ != null) {
                Skin.NinePatch patch = img.getPatch();
                // Only the first line on each axis counts; its midpoint replaces the centre so the
                // sample falls inside the stretchable area.
                if (patch.getXLinesCount() > 0) {
                    Skin.Line hLine = patch.getFirstXLine();
                    x = (hLine.start_ + hLine.end_) / 2;
                }
                if (patch.getYLinesCount() > 0) {
                    Skin.Line vLine = patch.getFirstYLine();
                    y = (vLine.start_ + vLine.end_) / 2;
                }
            }

            bottomColor = bmp.getPixel(x, y);
            topColor = bmp.getPixel(x, 0);
            // Top colour comes first here, while loadPatchTriple stores the centre colour before
            // the top one.
            return new Pair<>(topColor, bottomColor);

        }

        return null;
    }


    /**
     * Loads the bitmap at path and returns (drawable, centre colour, top colour), with all three
     * null if no bitmap loads. A patch with lines on both axes is turned into a nine-patch chunk
     * built here. Otherwise the bitmap's own chunk is used when it has one, else a plain
     * BitmapDrawable.
     */
    public static Triple<Drawable, Integer, Integer> loadPatchTriple(Resources res, String path, Skin.NinePatch patch) {
        Triple<Drawable, Integer, Integer> triple = new Triple<>();
        triple.first = null;
        triple.second = null;
        triple.third = null;

        Bitmap bmp;
        // "builtin:drawable/" paths point to drawables packaged with the app
        if (path.startsWith("builtin:drawable/")) {
            int resId = res.getIdentifier(path.substring(17), "drawable", res.getResourcePackageName(R.drawable.sym_keyboard_done));
            if (resId != 0) {
                bmp = SkinBitmapCache.getInstance().loadFromResource(res, resId);
            } else {
                bmp = null;
            }
        } else {
            bmp = SkinBitmapCache.getInstance().loadFromFile(path);
        }

        if (bmp != null) {
            int y = bmp.getHeight() / 2;
            int x = bmp.getWidth() / 2;
            int bottomColor;
            int topColor;

            // Sampled at the centre and at the top of the centre column, ignoring patch lines,
            // unlike sampleImageColors.
            bottomColor = bmp.getPixel(x, y);
            topColor = bmp.getPixel(x, 0);

            triple.second = bottomColor;
            triple.third = topColor;

            // Both axes need at least one line; a patch with lines on only one axis takes the else
            // branch.
            if (null != patch && 0 != patch.getYLinesCount() &&
                    0 != patch.getXLinesCount()) {
                List<Skin.Line> horizontal = patch.xLines_;
                List<Skin.Line> vertical = patch.yLines_;

                // Each line gives a start and an end div, so both arrays have even length; x lines
                // become horizontal divs, y lines vertical ones.
                int[] paddings = new int[horizontal.size() * 2];
                int[] sliceY = new int[vertical.size() * 2];
                for (int i = 0; i < horizontal.size(); i++) {
                    paddings[i * 2] = horizontal.get(i).start_;
                    paddings[i * 2 + 1] = horizontal.get(i).end_;
                }
                for (int i = 0; i < vertical.size(); i++) {
                    sliceY[i * 2] = vertical.get(i).start_;
                    sliceY[i * 2 + 1] = vertical.get(i).end_;
                }

                // n horizontal and m vertical divs split the image into (n + 1) * (m + 1) cells,
                // one colour flag each. Example: one x line and one y line give 2 divs each, so 3
                // * 3 = 9 cells and the shared nine-entry array. Two x lines and one y line give 5
                // * 3 = 15 flags, all set to 1.
                int size = (paddings.length + 1) * (sliceY.length + 1);
                int[] flags;

                if (size == 9) {
                    flags = defaultPatchFlags9;
                } else if (size == 16) {
                    flags = noPatchFlags;
                } else {
                    flags = new int[size];
                    Arrays.fill(flags, 1);
                }

                byte div_count_horizontal = (byte) paddings.length;
                byte div_count_vertical = (byte) sliceY.length;
                byte color_count = (byte) flags.length;

                // 32-byte header followed by 4 bytes per div and per color
                int nbytes = 32 + 4 * (div_count_horizontal + div_count_vertical + color_count);
                // Example: 2 + 2 divs and 9 flags need 32 + 4 * 13 = 84 bytes. Byte 0 is set to 1
                // and bytes 1 to 3 hold the counts. Divs, then flags, fill 4-byte slots after the
                // 32-byte header.
                byte[] ninePatch = new byte[nbytes];
                ninePatch[0] = 1;
                ninePatch[1] = div_count_horizontal;
                ninePatch[2] = div_count_vertical;
                ninePatch[3] = color_count;

                for (int dc = 0; dc < div_count_horizontal; dc++) {
                    // Values 0 to 254 fit in the slot's first byte. Others are split low byte
                    // first, e.g. 300 becomes 44 then 1; the slot's top two bytes stay zero.
                    if (paddings[dc] >= 0 && (paddings[dc]) < 255) {
                        ninePatch[32 + dc * 4] = (byte) paddings[dc];
                    } else {
                        ninePatch[32 + dc * 4] = (byte) (paddings[dc] & 0xFF);
                        ninePatch[32 + dc * 4 + 1] = (byte) (paddings[dc] >> 8);
                    }
                }

                // Vertical divs follow the horizontal ones, so their slot index is offset by
                // div_count_horizontal.
                for (int dc = 0; dc < div_count_vertical; dc++) {
                    if (sliceY[dc] >= 0 && sliceY[dc] < 255) {
                        ninePatch[32 + (dc + div_count_horizontal) * 4] = (byte) sliceY[dc];
                    } else {
                        ninePatch[32 + (dc + div_count_horizontal) * 4] = (byte) (sliceY[dc] & 0xFF);
                        ninePatch[32 + (dc + div_count_horizontal) * 4 + 1] = (byte) (sliceY[dc] >> 8);
                    }
                }

                // Flags take the slots after all divs, one byte at the start of each slot.
                for (int color = 0; color < color_count; color++) {
                    ninePatch[32 + (color + div_count_horizontal + div_count_vertical) * 4] = (byte) flags[color];
                }

                triple.first = new NinePatchDrawable(res, bmp, ninePatch,
                        emptyPadding, path);
            } else {
                // A bitmap that already carries a nine-patch chunk keeps its own stretch layout.
                if (bmp.getNinePatchChunk() != null) {
                    triple.first = new NinePatchDrawable(res, bmp, bmp.getNinePatchChunk(),
                            emptyPadding, path);
                } else {
                    triple.first = new BitmapDrawable(res, bmp);
                }
            }
        }

        return triple;
    }

    /**
     * A named image loads through loadPatchTriple. It is then tinted with width_ as an SRC_IN
     * colour and given height_ as alpha, each only when nonzero. An unnamed entry with nonzero
     * width_ becomes a ColorDrawable of that colour. Returns defaultValue when img is null,
     * nothing loads or neither case applies.
     */
    @WorkerThread
    public static Drawable getImageDrawable(Resources res, String base, Skin.Img img,
                                            @Nullable Drawable defaultValue) {
        Drawable d = null;

        if (img != null) {
            if (!StringUtils.isEmpty(img.name_)) {
                String imgName = img.name_;
                String path;
                // Builtin names go through whole so loadPatchTriple sees the prefix; other names
                // are joined to base.
                if (imgName.startsWith("builtin:drawable/")) {
                    path = imgName;
                } else {
                    path = new StringBuilder(base)
                            .append(File.separator)
                            .append(imgName).toString();
                }

                d = loadPatchTriple(res, path, img.getPatch()).first;
                if (d != null) {
                    // SRC_IN paints the tint colour wherever the image has alpha, so its shape
                    // stays and its colours are replaced.
                    if (img.width_ != 0) {
                        d.setColorFilter(img.width_, PorterDuff.Mode.SRC_IN);
                    }

                    if (img.height_ != 0) {
                        d.setAlpha(img.height_);
                    }
                }
            } else if (img.width_ != 0) {
                d = new ColorDrawable(img.width_);
                if (img.height_ != 0) {
                    d.setAlpha(img.height_);
                }
            }

        }

        if (d != null) {
            return d;
        } else {
            return defaultValue;
        }
    }

    /**
     * A named border image wins and goes through getImageDrawable. Otherwise a nonzero left yields
     * a rounded rectangle filled with left, with a 1 dp stroke in top when top is nonzero. Returns
     * defaultValue when border is null or has neither an image name nor a left colour.
     */
    @WorkerThread
    public static Drawable getBorderDrawable(Resources res, String base, Skin.BorderImg border, @Nullable Drawable defaultValue) {
        // Corner radius in dp, multiplied by the screen density below; at density 2.0 it becomes 8
        // px.
        final float density = 4f;
        if (border != null) {
            if (border.image != null && !StringUtils.isEmpty(border.getImage().name_)) {
                return getImageDrawable(res, base, border.getImage(), defaultValue);
            }

            // build a simple gradient drawable with solid background color and rounded corners
            if (border.left != 0x0) {
                DisplayMetrics metrics = res.getDisplayMetrics();
                GradientDrawable d = new GradientDrawable();

                d.setShape(GradientDrawable.RECTANGLE);
                d.setCornerRadius(density * metrics.density);
                if (border.top != 0x0) {
                    // Stroke width is density truncated to int, so 1.5 gives 1 px and 3.0 gives 3
                    // px.
                    d.setStroke((int) metrics.density, border.top);
                }
                d.setColor(border.left);

                return d;
            }
        }

        return defaultValue;
    }

    /**
     * Uses the thumbnail unless the keyboard is in sudoku switch mode, and the background when the
     * thumbnail is missing or unnamed. Without a named image it uses the ids colours: two or more
     * give a top-to-bottom gradient, exactly one a solid ColorDrawable, none null. A null
     * wallpaper gives null.
     */
    @WorkerThread
    public static Drawable getWallpaperDrawable(Resources res, String base, Skin.Wallpaper wp) {
        if (wp == null) {
            return null;
        }

        // Read from the shared KeyboardSwitcher state, so the result depends on the mode at call
        // time.
        boolean shouldUseThumbnail = KeyboardSwitcher.getInstance().keyboardState.switchMode != KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_SUDOKU;
        Skin.Img img = null;
        if (shouldUseThumbnail) {
            img = wp.getThumbnail();
        }

        if (img == null || TextUtils.isEmpty(img.name_)) {
            img = wp.getBackground();
        }

        if (img != null && !TextUtils.isEmpty(img.name_)) {
            String path = img.name_.startsWith("builtin:drawable/") ? img.name_ : CommonUtils.concat(base, File.separator, img.name_);
            return loadPatchTriple(res, path, img.getPatch()).first;
        } else { // No image: fall back to the wallpaper colors
            if (wp.getIdsCount() > 1) { // More than one color
                // Colours keep their ids order, first at the top of the gradient.
                int[] colors = Ints.toArray(wp.ids);

                GradientDrawable grad = new GradientDrawable();
                grad.setColors(colors);
                grad.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

                return grad;
            } else if (wp.getIdsCount() == 1) {
                return new ColorDrawable(wp.ids.getInt(0));
            }
        }

        return null;
    }

    /**
     * Calculate flag drawable by skin package
     *
     * @param sp        {@link SkinPackage}
     * @param iconColor Icon color to be tinted, or 0 to leave the icon untinted
     */
    @MainThread
    public static Drawable getFlagDrawable(Context ctx, SkinPackage sp, int iconColor) {
        Drawable drawable = null;

        if (sp == null) {
            return null;
        }

        // Checks run in this order and the first true one wins, so a package both available and
        // default gets the white flag.
        if (sp.isAvailable()) {
            drawable = ContextCompat.getDrawable(ctx, R.drawable.setting_entry_white_flag);
            return drawable;
        }

        if (sp.isDefault()) {
            drawable = ContextCompat.getDrawable(ctx, R.drawable.setting_entry_blue_flag);
            return drawable;
        }

        if (sp.isDownloaded()) {
            drawable = ContextCompat.getDrawable(ctx, R.drawable.setting_entry_dark_flag);
            return drawable;
        }

        if (sp.isUpgradable()) {
            drawable = ContextCompat.getDrawable(ctx, R.drawable.setting_entry_dark_new_flag);
            return drawable;
        }

        //final setting-entry flag
        drawable =  ContextCompat.getDrawable(ctx, R.drawable.setting_entry_flag).mutate();

        // Only this last icon is mutated and tinted. mutate() gives it its own state, so the
        // colour filter does not reach other drawables from the same resource.
        if (iconColor != 0) {
            drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

    /**
     * Gives the view a background of normalColor that turns pressedColor while it is pressed.
     */
    public static void applyPressedColors(View view, int normalColor, int pressedColor) {
        // StateListDrawable uses the first entry whose states match. WILD_CARD matches every
        // state, so it must be added last or pressedColor would never show.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        background.addState(StateSet.WILD_CARD, new ColorDrawable(normalColor));
        view.setBackground(background);
    }

    public static int orZero(int integer) {
        if (integer != 0)
            return integer;
        else
            return 0;
    }

    /**
     * With one side null, the other is returned (null when both are). Otherwise next becomes layer
     * 0 and pre layer 1 of a TransitionDrawable, which shows layer 0 until startTransition fades
     * towards layer 1.
     */
    public static Drawable crossFadeDrawables(Drawable next, Drawable pre) {
        if (pre == null || next == null) {
            return pre != null ? pre : next;
        } else {
            return buildCrossFade(new Drawable[]{next, pre});
        }
    }

    /**
     * Null or empty input gives null; otherwise every drawable becomes a layer of one
     * TransitionDrawable.
     */
    public static Drawable buildCrossFade(Drawable[] drawables) {
        if (drawables == null || drawables.length <= 0) {
            return null;
        }


        TransitionDrawable originDrawable = new TransitionDrawable(drawables);
        // With cross-fade on, the first layer fades out while the next fades in, instead of the
        // next being drawn over an opaque first layer.
        originDrawable.setCrossFadeEnabled(true);
        return originDrawable;
    }

    /**
     * Runs a ValueAnimator from 0 to 1 over duration ms. Each frame goes to a
     * ColorAnimatorUpdateListener given a CCFAnimator built from the two colours and the caller's
     * listener. ValueAnimator must be started on a thread with a Looper.
     */
    public static void animateColors(int startColor, int endColor, long duration,
                                     CCFAnimator.OnNewColorListener listener) {
        CCFAnimator animator = CCFAnimator.create(new int[]{startColor, endColor});
        ValueAnimator fractionAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fractionAnimator.addUpdateListener(new ColorAnimatorUpdateListener(animator, listener));
        fractionAnimator.setDuration(duration);
        fractionAnimator.start();
    }

    /**
     * Set pressed background color through view background
     *
     * @param view         view whose background is replaced
     * @param releaseColor default background color
     * @param pressedColor background color while pressed or selected
     */
    public static void setPressedSelectedBackground(final View view, final int releaseColor,
                                                    final int pressedColor) {
        // Pressed and selected share one drawable; both entries come before WILD_CARD because the
        // first match is used.
        StateListDrawable background = new StateListDrawable();

        GradientDrawable releaseDraw = new GradientDrawable();
        releaseDraw.setColor(releaseColor);

        GradientDrawable pressedDraw = new GradientDrawable();
        pressedDraw.setColor(pressedColor);

        background.addState(new int[]{android.R.attr.state_pressed}, pressedDraw);
        background.addState(new int[]{android.R.attr.state_selected}, pressedDraw);
        background.addState(StateSet.WILD_CARD, releaseDraw);

        // setBackground exists from API 16; older versions only offer setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * Like getImageDrawable but with no tint, alpha or default: null for a null or unnamed image,
     * or when nothing loads.
     */
    @WorkerThread
    public static Drawable getSkinDrawable(Resources res, String base, Skin.Img img) {
        if (img == null || TextUtils.isEmpty(img.name_)) {
            return null;
        }

        String path = img.name_.startsWith("builtin:drawable/") ? img.name_ : CommonUtils.concat(base, File.separator, img.name_);
        Drawable d = loadPatchTriple(res, path, img.getPatch()).first;

        return d;
    }

    /**
     * Gives a panel button a background that shows pressedColor while pressed or selected and
     * nothing otherwise; an ImageView's icon is tinted with tintColor (SRC_IN keeps its shape).
     */
    public static void applyStateBackground(View view, int pressedColor, int tintColor) {
        // ColorDrawable(0) is fully transparent; it is added last as WILD_CARD because the first
        // matching entry wins.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(pressedColor));
        background.addState(StateSet.WILD_CARD, new ColorDrawable(0));
        view.setBackgroundDrawable(background);
        if (view instanceof android.widget.ImageView) {
            ((android.widget.ImageView) view).setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
