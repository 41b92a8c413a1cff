/*
 * Shows key preview bubbles in two floating panel windows, alternating between them so a new
 * bubble can appear while the previous one hides. Each BubbleViewMgr owns one window. show picks
 * the next slot, fits the key's text, then adds or moves that window above the key before asking
 * the previous slot to hide either now or after a delay. close and closeImmediateAndDisableAnim
 * hide every slot, while dispose also removes the windows and resets their sizes; a registered
 * skin loader reapplies the skin to both views.
 */
package com.soldelio.keyboard.interaction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.LatinKeyboardView;
import com.soldelio.keyboard.UIUtil;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.utilities.StringUtils;

public class KeyPreviewTool2 {
    private static final long LONG_STAY = 100;

    /**
     * Windows are made default height / 0.85 tall, and BubbleViewGroup gives the view 0.85 of
     * that, so the visible bubble is about the default height.
     */
    private static final float SCALEH = 0.85f;

    private WindowManager mWindowManager = null;

    private final int mSize = 2;
    private float mTextSize;
    private int mDefaultWidth;
    private int mDefaultHeight;

    KeyPreviewTool2$BubbleViewMgr[] mBubbleMgrs = new KeyPreviewTool2$BubbleViewMgr[mSize];
    private LatinKey mCurKey;
    /**
     * Slot shown last, or -1 before the first show.
     */
    private int mCurShow = -1;

    /**
     * Created with the constructing thread's looper; it runs the delayed hides.
     */
    Handler mHandler = new Handler();

    private LatinKeyboardView mParent;
    private Context mContext;
    private DrawContext mDrawContext;

    public KeyPreviewTool2(final DrawContext drawContext, final LatinKeyboardView parent) {
        mContext = drawContext.context;
        mDrawContext = drawContext;
        mParent = parent;
        mDrawContext.registerSkinLoader(KeyPreviewTool2.class, new KeyPreviewTool2$1(this));

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = getWindowSize(mContext);
        mDefaultWidth = point.x;
        mDefaultHeight = point.y;
        float dimen = 24;
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

        // Converts 24 sp to pixels; this is the starting size that fitTextSize may shrink.
        mTextSize = dimen * metrics.scaledDensity;

        for (int i = 0; i < mSize; i++) {
            KeyPreviewTool2$BubbleViewMgr mgr = new KeyPreviewTool2$BubbleViewMgr(this);
            mgr.bubbleGroup = new KeyPreviewTool2$BubbleViewGroup(mContext);
            BubbleView bubbleView = new BubbleView(mContext);
            bubbleView.init();
            bubbleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mgr.bubbleView = bubbleView;
            mgr.bubbleGroup.addView(bubbleView);
            mgr.bubbleGroup.bubbleView = bubbleView;
            mgr.bubbleGroup.heightRatio = SCALEH;

            mgr.layoutParams = new WindowManager.LayoutParams();
            mgr.layoutParams.width = point.x;
            mgr.layoutParams.height = Math.round(point.y / SCALEH);
            // A panel window needs the parent's window token, which is set in
            // showCurAndCloseOther; the flags keep the bubble from taking focus or touches.
            mgr.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            mgr.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            mgr.layoutParams.gravity = Gravity.START | Gravity.TOP;
            mgr.layoutParams.format = PixelFormat.TRANSLUCENT;

            mgr.showAnimation = AnimationUtils.loadAnimation(mContext, 2131034130);
            mgr.hideAnimation = AnimationUtils.loadAnimation(mContext, 2131034129);

            // width and height bound the text fit; dispose zeroes them, and the next show reloads
            // them.
            Point kbSize = UIUtil.getKeyboardSize(mContext);
            mgr.width = kbSize.x;
            mgr.height = kbSize.y;
            mBubbleMgrs[i] = mgr;
        }
    }

    /**
     * Both sides are resource fractions of the smaller screen dimension, rounded by adding 0.5 and
     * truncating, e.g. 107.6 becomes 108.
     */
    public static final Point getWindowSize(final Context context) {
        final Resources resources = context.getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        int minSize = Math.min(dm.widthPixels, dm.heightPixels);
        Point point = new Point();
        point.x = (int) (resources.getFraction(2131755014, minSize, minSize) + 0.5f);
        point.y = (int) (resources.getFraction(2131755013, minSize, minSize) + 0.5f);
        return point;
    }

    /**
     * Cancels pending hides, removes any added windows, and marks each slot hidden with zero size.
     */
    public void dispose() {
        for (int i = 0; i < mSize; i++) {
            KeyPreviewTool2$BubbleViewMgr mgr = mBubbleMgrs[i];
            if (mgr.state == 1) {
                mHandler.removeCallbacks(mgr);
            }
            if (mgr.visible) {
                mgr.visible = false;
                mWindowManager.removeView(mgr.bubbleGroup);
            }
            mgr.state = 2;
            mgr.width = 0;
            mgr.height = 0;
        }
    }

    /**
     * Applies the same filters as show, but hides the previous bubble immediately instead of after
     * a delay.
     */
    public void showCurKeyAndCloseOtherKeyImmediately(final LatinKey latinKey,
                                                      final boolean uppercase) {
        if (latinKey != mCurKey && latinKey != null && latinKey.getText() != null
                && latinKey.isRepeatable && latinKey.getCode() != -1002) {
            mCurKey = latinKey;
            showCurAndCloseOther(true, uppercase);
        }
    }

    /**
     * Show preview of the selected key.
     *
     * @param selectedKey selected key
     */
    public void show(final LatinKey selectedKey, final boolean uppercase) {
        // Skips null keys, keys without text, non-repeatable keys, code -1002, and the key already
        // shown.
        if (selectedKey != null && selectedKey.getText() != null && selectedKey.isRepeatable
                && selectedKey.getCode() != -1002 && mCurKey != selectedKey) {
            mCurKey = selectedKey;
            showCurAndCloseOther(false, uppercase);
        }
    }

    /**
     * Display current selected key and make all other key preview invisible
     */
    private void showCurAndCloseOther(final boolean hasNoStayHoverKey, final boolean uppercase) {
        final LatinKey latinKey = mCurKey;

        String text;
        if (uppercase) {
            // Uppercased text is not trimmed; only the lowercase path trims.
            text = uppercase(latinKey.getText());
        } else {
            text = latinKey.getText().trim();
        }

        int h = Math.round(mDefaultHeight / SCALEH);

        int index = mCurShow;
        // Slots cycle -1 to 0, then 0 to 1 to 0; index keeps the previous slot so it can be hidden
        // afterwards.
        mCurShow = (mCurShow + 1) % mSize;

        int popupX = mCurKey.gapX;
        // The window's bottom edge sits on the key's gapY, and the parent's window offset converts
        // the result to window coordinates.
        int popupY = mCurKey.gapY - h;

        final int[] viewOffset = new int[2];
        mParent.getLocationInWindow(viewOffset);

        int x = popupX + viewOffset[0];
        int y = popupY + viewOffset[1];
        int w = mDefaultWidth;
        // Shifts left by half of (mDefaultWidth - latinKey.rowY), clamped at 0: with width 120 and
        // rowY 80, x 300 becomes 280 and x 10 becomes 0.
        int mampX = (mDefaultWidth - latinKey.rowY) / 2;
        x = Math.max(x - mampX, 0);
        KeyPreviewTool2$BubbleViewMgr mgr = mBubbleMgrs[mCurShow];
        // Cancels a pending delayed hide so it cannot hide the bubble about to be shown.
        if (mgr.state == 1)
            mHandler.removeCallbacks(mgr);

        if (mgr.height == 0 && mgr.width == 0) {
            Point point = UIUtil.getKeyboardSize(mContext);
            mgr.width = point.x;
            mgr.height = point.y;
        }
        // Reserves a sixteenth of the height on each side, e.g. height 160 leaves width - 20 for
        // the text.
        int margin = mgr.height / 16;
        float textSize = UIUtil.fitTextSize(text, mTextSize, mgr.width - margin * 2,
                mgr.height);
        mgr.bubbleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mgr.bubbleView.setText(text);
        mgr.state = 0;

        mgr.layoutParams.token = mParent.getWindowToken();
        mgr.layoutParams.x = x;
        mgr.layoutParams.y = y;
        mgr.layoutParams.width = w;
        mgr.layoutParams.height = h;
        boolean shown = true;
        // The first show adds the window; if adding throws, the slot stays marked not visible and
        // neither visibility nor animation is changed.
        if (!mgr.visible) {
            mgr.visible = true;
            try {
                mWindowManager.addView(mgr.bubbleGroup, mgr.layoutParams);
            } catch (RuntimeException e) {
                mgr.visible = false;
                SLog.logDebug("com.soldelio.ime", e.toString());
                shown = false;
            }
        } else {
            mWindowManager.updateViewLayout(mgr.bubbleGroup, mgr.layoutParams);
        }
        if (shown) {
            mgr.bubbleGroup.bubbleView.setVisibility(View.VISIBLE);
            mgr.bubbleGroup.bubbleView.startAnimation(mgr.showAnimation);
        }

        // The previous slot hides now when hasNoStayHoverKey is true, otherwise after 100 ms.
        if (index != -1) {
            mBubbleMgrs[index].dismiss(hasNoStayHoverKey, true);
        }
    }

    /**
     * Close all key preview windows
     */
    public void close(final boolean hasNoStayHoverKey) {
        // Clearing mCurKey lets the same key be shown again by the next show call.
        mCurKey = null;
        for (int i = 0; i < mSize; i++) {
            mBubbleMgrs[i].dismiss(hasNoStayHoverKey, true);
        }
    }

    /**
     * Hides every slot at once without the hide animation.
     */
    public void closeImmediateAndDisableAnim() {
        mCurKey = null;
        for (int i = 0; i < mSize; i++) {
            mBubbleMgrs[i].dismiss(true, false);
        }
    }

    private String uppercase(final String text) {
        return StringUtils.toUpperCase(text);
    }
}
