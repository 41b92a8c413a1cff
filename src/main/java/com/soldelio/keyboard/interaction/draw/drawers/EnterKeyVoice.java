/*
 * Draws a small voice icon in the top right corner of the enter key. It is tinted with the
 * function-key text colour or, for a custom skin, the preview's normal-key text colour. The icon
 * is loaded from resources on the first draw and kept. Whether it shows is read from RunningStatus
 * on every draw, so hiding the voice key or voice input becoming unavailable takes effect at the
 * next redraw.
 */
package com.soldelio.keyboard.interaction.draw.drawers;

import com.soldelio.keyboard.interaction.draw.SkinAccessor$FunctionKey;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.soldelio.ime.R;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.Drawer;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;
import com.soldelio.settings.RunningStatus;

public class EnterKeyVoice extends Drawer {

    private Drawable voiceIcon;
    private Paint textPaint;
    private Rect textBounds = new Rect();
    private final int iconInset = (int) (5 * Resources.getSystem().getDisplayMetrics().density);
    Boolean voiceDisabled;

    public EnterKeyVoice(DrawContext context) {
        super(context);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void drawKey(DrawContext context, Canvas canvas, LatinKey key) {
        final int x = key.x;
        final int y = key.y;
        final int w = key.width;
        final int h = key.height;

        if (voiceIcon == null) {
            // Loaded once; later draws reuse the same Drawable and only change its bounds and
            // colour filter.
            voiceIcon = context.context.getResources().getDrawable(R.drawable.keyboard_enter_voice);
        }

        voiceDisabled = RunningStatus.getInstance().isVoiceKeyHidden()
                || RunningStatus.getInstance().isVoiceInputUnavailable();

        if (!voiceDisabled && voiceIcon != null) {
            // Bounds use the icon's intrinsic size, 8 pixels in from the right edge and 6 down
            // from the top, with no density scaling. A 24x24 icon on a key at x 0 and width 120
            // spans 88 to 112 across and 6 to 30 down. Landscape moves it a further iconInset to
            // the left.
            int px = voiceIcon.getIntrinsicWidth();
            int py = voiceIcon.getIntrinsicHeight();

            // The voice hint sits in the top right corner of the key.
            if (context.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                voiceIcon.setBounds(x + w - px - 8 - iconInset,
                        y + 6,
                        x + w - 8 - iconInset,
                        y + py + 6);
            } else {
                voiceIcon.setBounds(x + w - px - 8,
                        y + 6,
                        x + w - 8,
                        y + py + 6);
            }
            voiceIcon.setColorFilter(voiceColor, PorterDuff.Mode.SRC_IN);

            voiceIcon.draw(canvas);
        }
    }

    private int voiceColor;

    @Override
    public final void reloadSkin() {
        voiceColor = context.customSkin ? CustomSkinPreview.NormalKey.getTextColor()
                : SkinAccessor$FunctionKey.getTextColor();
        textPaint.setColor(voiceColor);
    }
}
