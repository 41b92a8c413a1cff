/*
 * A text view that paints its glyphs with a vertical linear gradient between two fixed colours.
 * The gradient spans the view's current height and is rebuilt whenever layout reports a change.
 */
package com.soldelio.billing.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.soldelio.ime.R;

public class GradientTextView extends AppCompatTextView
{
    private int lastWidth = 0;
    private int lastHeight = 0;
    private int startColor;
    private int endColor;
    private Rect bounds = new Rect();

    public GradientTextView(Context context)
    {
        super(context);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Attribute index 1 of GradientTVStyle is read into both colour fields, defaulting to 0;
        // onLayout paints with its own fixed colours instead.
        TypedArray typedArray =  context.obtainStyledAttributes(attrs, R.styleable.GradientTVStyle);
        startColor = typedArray.getColor(1, 0);
        endColor = typedArray.getColor(1, 0);
        typedArray.recycle();
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // The shader is recreated only when the bounds change, so the gradient always spans the
        // latest height.
        if (changed)
        {
            // Both x values are 0 and y runs from 0 to getHeight(), so colour varies from top to
            // bottom; CLAMP repeats the end colours beyond that span.
            Shader textShader = new LinearGradient(0, 0, 0,  // 渐变方向
                    getHeight(),
                    Color.parseColor("#FFE8A8"),
                    Color.parseColor("#FF9E28"),
                    Shader.TileMode.CLAMP); //边缘延伸方式
            TextPaint textPaint = getPaint();
            textPaint.setShader(textShader);
        }
    }
}
