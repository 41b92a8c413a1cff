/*
 * Draws a retry button as a state-list drawable. A background drawable resource is painted first,
 * then a capitalised retry label is centred over it. State and bounds changes are forwarded to the
 * inner background so it tracks pressed state and size. draw checks whether the current state
 * contains state_pressed and picks the label colour from that. The two transparent entries added
 * in the constructor only give the outer drawable pressed and unpressed states to switch between.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;

import java.util.Arrays;

public class RetryDrawable extends StateListDrawable {

    /**
     * Inner drawable that is actually painted; it receives every setState and setBounds call.
     */
    private StateListDrawable background;
    private String label;
    private Paint textPaint;
    private Rect textBounds;
    private int normalColor, pressedColor;

    public RetryDrawable(Context context) {
        background = (StateListDrawable) context.getResources().getDrawable(R.drawable.bg_retry_button);
        label = context.getResources().getString(R.string.retry);
        // Uppercases the first character, so a value of "retry" becomes "Retry". One-character
        // values are left as they are.
        if (label.length() > 1) {
            label = label.substring(0, 1).toUpperCase() + label.substring(1);
        }
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 18 sp
        textPaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.RED);
        textBounds = new Rect();
        normalColor = context.getResources().getColor(R.color.t_color_retry);
        pressedColor = context.getResources().getColor(R.color.t_color_retry);
        // Pressed and unpressed entries let StateListDrawable switch children on a press, which
        // reports a state change and triggers a redraw with the other label colour.
        addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.TRANSPARENT));
        addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean setState(int[] stateSet) {
        if (SLog.isDebug()) {
            SLog.d("TAG", "Arrays.toString(stateSet) >> " + Arrays.toString(stateSet));
        }
        // The background is updated first; the returned value is the outer drawable's state-change
        // result.
        background.setState(stateSet);
        return super.setState(stateSet);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        background.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        background.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        background.draw(canvas);
        boolean pressed = false;
        int[] stateSet = getState();
        if (stateSet != null) {
            for (int i = 0; i < stateSet.length; i++) {
                if (stateSet[i] == android.R.attr.state_pressed) {
                    pressed = true;
                    break;
                }
            }
        }
        if (pressed) {
            textPaint.setColor(pressedColor);
        } else {
            textPaint.setColor(normalColor);
        }
        // Vertical centring: with a height of 100 and text bounds running from top -20 to bottom
        // 0, y is 50 - (-10) = 60, so the glyphs sit in the middle. The x position is half the
        // bounds width.
        textPaint.getTextBounds(label, 0, label.length(), textBounds);
        canvas.drawText(label, 0, label.length(),
                getBounds().width() / 2,
                getBounds().height() / 2 - (textBounds.bottom + textBounds.top) / 2,
                textPaint);
    }

    /**
     * Reported as translucent because the background and text may leave pixels partly transparent.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }
}
