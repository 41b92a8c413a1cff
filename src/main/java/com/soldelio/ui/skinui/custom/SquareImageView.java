/*
 * An ImageView that makes itself square when its width is exact, and paints its own content. It
 * draws a ring when selected, a circle filled with one color or a vertical gradient, and the
 * stored drawable centered at 10/17 of the width. setColor and setPositions supply the fill.
 * setImageDrawable keeps the drawable for onDraw instead of handing it to ImageView.
 */
package com.soldelio.ui.skinui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soldelio.ime.R;

public class SquareImageView extends ImageView {

    private Paint fillPaint;
    private Paint borderPaint;

    /**
     * Stays null until setColor is called with at least one color; while it is null no fill circle
     * is drawn.
     */
    private int[] colors;
    private float[] positions;

    private Shader shader;
    private int lastWidth;
    private int lastHeight;

    private Drawable image;

    /**
     * Ring width in dp, converted with the screen density; 2.5 at density 2 is 5px.
     */
    private final float ringWidth = 2.5f;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);

        borderPaint.setColor(getResources().getColor(R.color.colorPrimary));
        borderPaint.setStrokeWidth(ringWidth * getResources().getDisplayMetrics().density);
        borderPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Calling with no colors keeps the previous ones. The values are copied, so later changes to
     * the caller's array do not affect drawing.
     */
    public void setColor(int... colors){
        if(colors.length > 0){
            this.colors = new int[colors.length];
            System.arraycopy(colors,0, this.colors, 0, colors.length);
        }
    }

    /**
     * Kept by reference, and onDraw overwrites its first and last entries. A non-null array must
     * have the same length as colors for LinearGradient to accept it.
     */
    public void setPositions(float[] pos){
        this.positions = pos;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // ImageView's own drawable is left unchanged; this one is positioned and drawn only in
        // onDraw.
        this.image = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float w = getWidth();
        final float h = getHeight();
        float borderWidth = ringWidth * getResources().getDisplayMetrics().density;

        if(isSelected()){
            // Radius w/2 - border/2 keeps the centered stroke inside the view; for w=100 and
            // border 5 the radius is 97.5, so the stroke covers 95..100.
            canvas.drawCircle(w/2 , h/2, w/2  - borderWidth/2, borderPaint);
        }

        if(colors != null && colors.length > 0){
        if(colors.length == 1){
            fillPaint.setShader(null);
            fillPaint.setColor(colors[0]);
        }else{
            // The gradient shader is built once per view size and reused. It is rebuilt only when
            // width or height differs from the last build.
            if(shader == null || lastWidth != getWidth() || lastHeight != getHeight() ){
                lastWidth = getWidth();
                lastHeight = getHeight();
                if(positions!=null&&positions.length>0) {
                    // Moves the end stops to the fill circle's top and bottom edges; for h=100 and
                    // border 5 they become 12.5/100 = 0.125 and 87.5/100 = 0.875.
                    positions[0] = borderWidth * 2.5f / h;

                    positions[positions.length - 1] = (h - borderWidth *  2.5f) / h;
                }
                // Vertical gradient down the center line from top to bottom; CLAMP repeats the end
                // colors beyond the first and last stops.
                shader = new LinearGradient(lastWidth/2,0, lastWidth/2, lastHeight, colors, positions, Shader.TileMode.CLAMP);
            }
            fillPaint.setShader(shader);
        }

        // Radius w/2 - 2*border leaves a gap inside the ring; for w=100 and border 5 it is 40,
        // while the ring's inner edge is at 47.5.
        canvas.drawCircle(w/2 , h/2, w/2 - borderWidth *  2, fillPaint);
        }


        if(image != null){
            // The image is a square whose side is 10/17 of the width, centered on both axes; for
            // w=170 the side is 100 and left is 35.
            float imgWidth = w * 10f/17f;
            int left = (int)((w - imgWidth)/2);
            int right = (int)((w + imgWidth)/2);
            int top = (int)((h - imgWidth)/2);
            int bottom = (int)((h + imgWidth)/2);
            image.setBounds(left,top,right,bottom);
            image.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the height spec is ignored and the height equals the width.
        // Otherwise ImageView measures normally, and the view is not forced square.
        if (MeasureSpec.EXACTLY == widthMode) {
            setMeasuredDimension(widthSize, widthSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
