/*
 * Fills its bounds with a horizontal two-color gradient from startColor to endColor, which is
 * white by default. The gradient is built on the first draw from the bounds at that moment and
 * then reused.
 */
package com.soldelio.ui.skinui.custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class SaturationDrawable extends Drawable {

    private int endColor=Color.WHITE;
    private Paint paint=new Paint();
    LinearGradient gradient;
    /**
     * Must be set before the first draw, because the gradient is created once and changing this
     * field afterwards does not rebuild it.
     */
    int startColor;//饱和度起始颜色

    SaturationDrawable(){

    }

    @Override
    public void draw(Canvas canvas) {
        if(gradient==null){
            Rect rect=getBounds();
            // The gradient spans x from bounds.left to bounds.right, the same span the rectangle
            // fills.
            gradient=new LinearGradient(rect.left,0,rect.right,0,startColor,endColor, Shader.TileMode.MIRROR);
        }
        paint.setShader(gradient);

        Rect rect=getBounds();
        canvas.drawRect(rect.left,rect.top,rect.right,rect.bottom,paint);
        return;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Zero is PixelFormat.UNKNOWN.
        return 0;
    }
}
