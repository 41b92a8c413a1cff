/*
 * Drives the font page of the custom skin editor. seekbar0 picks a color from CustomUtils.palette
 * and seekbar1 sets the blend offset. After either move, the color blended with -1 by that offset
 * goes to FontListener, and the listener calls operatorTracker.track first. A color from the first
 * bar also becomes the start color of saturationDrawable, and the second bar is redrawn.
 */
package com.soldelio.ui.skinui.custom;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.ui.skinui.custom.fixcrash.FixCrashSeekBar;

public class CustomFont {

    private OperatorTracker operatorTracker;
    private FontListener fontListener;
    private final int density;
    View rootView;
    FixCrashSeekBar primarySeekBar;
    FixCrashSeekBar secondarySeekBar;
    Activity activity;
    SaturationDrawable saturationDrawable;
    /**
     * Holds the palette color picked on seekbar0 and is reused when seekbar1 moves.
     */
    int fontSizeIndex;
    float offset;
    int resultValue;
    FixCrashSeekBar.OnProgressChangeListener progressListener = new FixCrashSeekBar.OnProgressChangeListener() {
        @Override
        public final void onProgressChanged(FixCrashSeekBar seekBar, int progress) {
            switch (seekBar.getId()) {
                case R.id.seekbar0:
                    operatorTracker.track();
                    progress = CustomUtils.colorAt(CustomUtils.palette,
                            (float) progress / seekBar.getMax());
                    // The picked color is stored, blended and reported, and both thumbs are
                    // retinted before the second bar's drawable takes the new start color.
                    fontSizeIndex = progress;
                    resultValue = CustomUtils.blend(fontSizeIndex, -1, offset);
                    fontListener.onFontSizeChanged(resultValue);

                    tintPrimaryThumb();
                    tintSecondaryThumb();
                    applyTint(progress);
                    break;
                case R.id.seekbar1:
                    operatorTracker.track();
                    // The offset is the bar's fraction; for example, progress 30 of max 100 gives
                    // 0.3. It is blended with the color already picked.
                    float provis = (float) progress / secondarySeekBar.getMax();

                    if (SLog.isLoggable()) {
                        SLog.log("TAG", "offset : " + provis);
                    }

                    offset = provis;
                    resultValue = CustomUtils.blend(fontSizeIndex, -1, offset);
                    fontListener.onFontSizeChanged(resultValue);

                    tintSecondaryThumb();
                    break;
            }
        }
    };

    /**
     * The activity must implement OperatorTracker or the cast throws. density is twice the display
     * density, truncated, so 2.75 gives 5.
     */
    public CustomFont(Activity activity, FontListener fontListener) {
        this.activity = activity;
        operatorTracker = (OperatorTracker) this.activity;
        this.fontListener = fontListener;
        density = (int) (activity.getResources().getDisplayMetrics().density * 2.0F);
        saturationDrawable = new SaturationDrawable();
    }

    final void equalizeTextWidths() {
        TextView textView0 = (TextView) rootView.findViewById(R.id.tv0);
        TextView textView1 = (TextView) rootView.findViewById(R.id.tv1);
        TextView[] textViews = new TextView[]{textView0, textView1};
        int measureWidth = 0;
        for (TextView textView : textViews) {
            textView.measure(0, 0);
            measureWidth = measureWidth < textView.getMeasuredWidth() ? textView.getMeasuredWidth() : measureWidth;
        }
        for (TextView textView : textViews) {
            textView.getLayoutParams().width = measureWidth;
        }
    }

    final void tintPrimaryThumb() {
        primarySeekBar.getThumb().applyTintMode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Clears the drawable's gradient along with setting the start color, then redraws the second
     * bar.
     */
    final void applyTint(int startColor) {
        saturationDrawable.startColor = startColor;
        saturationDrawable.gradient = null;
        secondarySeekBar.invalidate();
    }

    final void tintSecondaryThumb() {
        secondarySeekBar.getThumb().applyTintMode(PorterDuff.Mode.SRC_IN);
    }

    public interface FontListener {
        void onFontSizeChanged(int resultValue);
    }
}
