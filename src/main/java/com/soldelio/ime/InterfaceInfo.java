package com.soldelio.ime;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen and keyboard window sizes, in pixels, computed from the display metrics.
 *
 * <p>The keyboard window is the candidate bar (the top bar) over the key area; its height is the
 * total height and its width the screen width. The key area defaults to 30% of the screen height
 * in portrait and 42% in landscape, and can be resized between 75% and 125% of that.
 * {@link #update(Resources)} recomputes everything, e.g. after a configuration change.
 */
public final class InterfaceInfo {
    private static final float TOP_BAR_DP_PORTRAIT = 44f;
    private static final float TOP_BAR_DP_LANDSCAPE = 36f;
    private static final float KEYBOARD_SHARE_PORTRAIT = 0.30f;
    private static final float KEYBOARD_SHARE_LANDSCAPE = 0.42f;
    private static final float MAX_FACTOR = 1.25f;
    private static final float MIN_FACTOR = 0.75f;
    /**
     * The window never takes more than this share of the screen height.
     */
    private static final float MAX_SCREEN_SHARE = 0.6f;

    private static volatile InterfaceInfo instance;

    public int screenWidth;
    public int screenHeight;
    private volatile ResizeDimension dimension = new ResizeDimension(0, 0, 0, 0, 0, 0, 0);

    private InterfaceInfo() {
    }

    /**
     * Creates the instance from the application's resources, or the system's before the
     * application context is set.
     */
    public static void init() {
        getInstance();
    }

    public static InterfaceInfo getInstance() {
        if (instance == null) {
            synchronized (InterfaceInfo.class) {
                if (instance == null) {
                    InterfaceInfo info = new InterfaceInfo();
                    Context context = IMEApplicationContext.getContext();
                    info.update(context != null ? context.getResources() : Resources.getSystem());
                    instance = info;
                }
            }
        }
        return instance;
    }

    /**
     * Recomputes every size from the resources' display metrics and orientation.
     */
    public synchronized void update(Resources resources) {
        if (resources == null) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Configuration config = resources.getConfiguration();
        boolean landscape = config != null
                ? config.orientation == Configuration.ORIENTATION_LANDSCAPE
                : width > height;

        int topHeight = Math.round((landscape ? TOP_BAR_DP_LANDSCAPE : TOP_BAR_DP_PORTRAIT) * metrics.density);
        int defaultKeyboardHeight = Math.round(height * (landscape ? KEYBOARD_SHARE_LANDSCAPE : KEYBOARD_SHARE_PORTRAIT));
        int maxKeyboardHeight = Math.round(defaultKeyboardHeight * MAX_FACTOR);
        int screenLimit = Math.round(height * MAX_SCREEN_SHARE) - topHeight;
        if (maxKeyboardHeight > screenLimit) {
            maxKeyboardHeight = Math.max(defaultKeyboardHeight, screenLimit);
        }
        int minKeyboardHeight = Math.round(defaultKeyboardHeight * MIN_FACTOR);

        screenWidth = width;
        screenHeight = height;
        dimension = new ResizeDimension(width, width, topHeight, defaultKeyboardHeight,
                defaultKeyboardHeight, topHeight + maxKeyboardHeight, topHeight + minKeyboardHeight);
    }

    public ResizeDimension getResizeDimension() {
        return dimension;
    }

    /**
     * The keyboard layout's window; its width is the layout width.
     */
    public ResizeDimension getLayoutInfo() {
        return dimension;
    }

    /**
     * Height of the bar above the keys.
     */
    public int getTopBarHeight() {
        return dimension.getTopHeight();
    }

    public int getCandidateBarHeight() {
        return dimension.getCandidateHeight();
    }

    public int getCandidateHeight() {
        return dimension.getCandidateHeight();
    }

    /**
     * Offset from the window top to the key area: the top bar.
     */
    public int getHeightOffset() {
        return dimension.getTopHeight();
    }

    public int getTotalHeight() {
        return dimension.getTotalHeight();
    }

    /**
     * Height of the candidate bar plus the keys.
     */
    public int getInputAreaHeight() {
        return dimension.getTotalHeight();
    }

    public int getWindowWidth() {
        return dimension.getKeyboardWidth();
    }

    public int getWindowHeight() {
        return dimension.getTotalHeight();
    }

    public int getKeyboardWidth() {
        return dimension.getKeyboardWidth();
    }

    public int getWidth() {
        return dimension.getKeyboardWidth();
    }

    public int getHeight() {
        return dimension.getTotalHeight();
    }

    public int getCurrentWidth() {
        return dimension.getKeyboardWidth();
    }

    /**
     * Current total height of the window.
     */
    public int getCurrentHeight() {
        return dimension.getTotalHeight();
    }

    /**
     * Largest total height of the window.
     */
    public int getHeightLimit() {
        return dimension.getMaxHeight();
    }
}
