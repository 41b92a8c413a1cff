/*
 * Builds the background for skin tag buttons as a state list. The selected and pressed states get
 * a filled pill shape, and the enabled state gets an outlined pill. Both shapes paint with the
 * same horizontal two-color gradient, which is rebuilt only when their bounds actually change.
 * Instances come only from create, since the constructor is private.
 */
package com.soldelio.ui.skinui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;

import com.soldelio.skin.ThemeUtils;
import com.soldelio.utilities.BaseDrawable;

public class SkinTagDrawable extends StateListDrawable {
    private Context context;

    private SkinTagDrawable(Context context){
        this.context=context;
    }

    public static SkinTagDrawable create(Context context){
        SkinTagDrawable drawable=new SkinTagDrawable(context);

        //按下
        PressedDrawable pressedDrawable=new PressedDrawable();

        //正常，选择前
        NormalDrawable normalDrawable=new NormalDrawable(context);

        // StateListDrawable uses the first added state set that matches. Both pressedDrawable
        // entries are added before the normalDrawable entry, so they take precedence over it.
        drawable.addState(ThemeUtils.KeyState.stateSelected,pressedDrawable);
        drawable.addState(ThemeUtils.KeyState.statePressed,pressedDrawable);
        drawable.addState(ThemeUtils.KeyState.stateEnabled,normalDrawable);

        return drawable;
    }

    /**
     * Outline-only pill with a stroke one density-independent pixel wide.
     */
    static class NormalDrawable extends BaseDrawable {

        private Paint paint = new Paint();

        private Rect lastBounds = new Rect();
        private RectF rect = new RectF();

        private float strokeWidth = 0;

        public NormalDrawable(Context context){
            // Converts 1dp to pixels; at density 3 the stroke is 3px.
            strokeWidth = context.getResources().getDisplayMetrics().density * 1f;
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            rect.set(bounds);
            // The stroke is centered on the path, so the path is moved in by half the stroke width
            // to keep the whole line inside the bounds. A 3px stroke is inset 1.5px on each side.
            rect.inset(strokeWidth/2, strokeWidth/2);
            // A corner radius of half the bounds height gives round ends; a height of 40 gives a
            // radius of 20.
            int radii = bounds.height()/2;
            canvas.drawRoundRect(rect, radii, radii, paint);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);

            // lastBounds starts as an empty rect, so the first non-empty bounds always build a
            // shader.
            if(lastBounds.equals(bounds)){
                return;
            }
            lastBounds.set(bounds);

            // The horizontal gradient runs over a length equal to the bounds width, between two
            // fixed colors.
            LinearGradient linearGradient = new LinearGradient(0, 0, bounds.width(), 0, Color.parseColor("#8667FF"), Color.parseColor("#4183FF"),
                    Shader.TileMode.MIRROR);
            paint.setShader(linearGradient);
        }
    }

    /**
     * Filled pill with the same gradient as NormalDrawable, drawn over the whole bounds with no
     * inset.
     */
    static class PressedDrawable extends BaseDrawable {

        private Paint paint = new Paint();

        private Rect lastBounds = new Rect();
        private RectF rect = new RectF();

        public PressedDrawable(){
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setAntiAlias(true);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            rect.set(bounds);
            // Half the height gives fully rounded ends, as in NormalDrawable.
            int radii = bounds.height()/2;
            canvas.drawRoundRect(rect, radii, radii, paint);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);

            // Skips rebuilding the shader when the bounds have not changed.
            if(lastBounds.equals(bounds)){
                return;
            }
            lastBounds.set(bounds);

            LinearGradient linearGradient = new LinearGradient(0, 0, bounds.width(), 0, Color.parseColor("#8667FF"), Color.parseColor("#4183FF"),
                    Shader.TileMode.MIRROR);
            paint.setShader(linearGradient);
        }
    }
}
