/*
 * Draws an outlined button: a rounded rectangle whose border runs in a horizontal gradient from
 * bg_color_retry_start at the left to bg_color_retry_end at the right, with the download label
 * centered inside. Colors, corner radius and border width come from the application context when
 * the object is built; the text paint, label and font metrics are made on the first draw and
 * reused after. The gradient is rebuilt on every draw from the current bounds.
 */
package com.soldelio.ui.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.utilities.FontsHelper;

public class NormalButtonDrawable extends Drawable {
    private Paint textPaint;

    /**
     * Used by the field initializers below, so the application context must exist when this is
     * constructed.
     */
    private Context context = IMEApplication.getAppContext();

    private Paint.FontMetrics fontMetrics;

    private Paint borderPaint;

    private RectF rect;

    private int startColor = context.getResources().getColor(R.color.bg_color_retry_start);

    private int endColor = context.getResources().getColor(R.color.bg_color_retry_end);

    private int cornerRadius;

    private int borderWidth;

    private Rect bounds; // 按钮的边界

    private String label; // 按钮的label

    Shader gradientShader = null; // 按钮的渐变边框

    public NormalButtonDrawable() {
        super();
        this.rect = new RectF();
        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        // 4 dp rounded to pixels, e.g. density 2 gives 8.5, truncated to 8.
        this.cornerRadius = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
        // Density plus one, truncated: density 2 gives 3 px, density 3 gives 4 px.
        this.borderWidth = (int) (1 * context.getResources().getDisplayMetrics().density + 1f);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        bounds = getBounds();
        // The gradient runs along the top edge from left to right with CLAMP, so every part of the
        // border gets the same horizontal ramp.
        gradientShader = new LinearGradient(bounds.left, bounds.top, bounds.right,
                bounds.top, new int[]{startColor, endColor}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        //设置渐变边框的宽高
        rect.set(bounds.left+2, bounds.top+2,bounds.right-2, bounds.bottom-2);


        // The outline is inset 2 px per side; a stroke is centered on its path, so a 3 px border
        // reaches 1.5 px outward and stays inside the bounds, while 4 px just reaches the edge.
        borderPaint.setStyle(Paint.Style.STROKE); // 设置画笔为空心
        borderPaint.setShader(gradientShader); // 设置画笔为渐变填充
        borderPaint.setAntiAlias(true);//设置是否抗锯齿
        borderPaint.setStrokeWidth(borderWidth); // 设置空心边框的宽度
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint); // 绘制空心边框

        // Built once: the label is always the download string, sized 11 sp when longer than 10
        // characters and 12 sp otherwise, e.g. a 12-character label gets 11 sp; scaledDensity
        // follows the user's font scale.
        if (textPaint == null || fontMetrics == null) {
            textPaint = new Paint();
            textPaint.setTextAlign(Paint.Align.CENTER);
            label = context.getString(R.string.stick_widget_download);
            if (label != null && label.length() > 10) {
                textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
            } else {
                textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
            }

            textPaint.setColor(context.getResources().getColor(R.color.t_color_retry));
            textPaint.setTypeface(FontsHelper.getInstance().getTypeface(context));
            textPaint.setAntiAlias(true);
            fontMetrics = textPaint.getFontMetrics();
            this.textPaint = textPaint;
        }
        if (label != null) {
            // Center alignment puts the text's middle at centerX; lowering the baseline by half of
            // top plus bottom centers it vertically, e.g. top -18 and bottom 5 give 6.5 px below
            // center.
            canvas.drawText(label, 0, label.length(), bounds.centerX(), bounds.centerY()
                    - (fontMetrics.bottom + fontMetrics.top) / 2.0f, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
