package com.soldelio.ui.skinui.custom.fixcrash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat on/off switch: a rounded track (offTrack or onTrack) and a round thumb. Tapping it
 * toggles it and tells the listener.
 */
public class FlatCheckView extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FlatCheckView view, boolean checked);
    }

    public final GradientDrawable offTrack = new GradientDrawable();
    public final GradientDrawable onTrack = new GradientDrawable();
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int thumbOffColor = Color.WHITE;
    private int thumbOnColor = Color.WHITE;
    private int thumbDisabledColor = Color.LTGRAY;
    private boolean checked;
    private OnCheckedChangeListener listener;

    public FlatCheckView(Context context) {
        this(context, null);
    }

    public FlatCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlatCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        offTrack.setColor(0xFFBDC1C6);
        onTrack.setColor(0xFF8AB4F8);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked, true);
            }
        });
    }

    /** Thumb colours when off, when on, and when disabled. */
    public final void setThumbColors(int off, int on, int disabled) {
        thumbOffColor = off;
        thumbOnColor = on;
        thumbDisabledColor = disabled;
        invalidate();
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean value) {
        setChecked(value, false);
    }

    private void setChecked(boolean value, boolean fromUser) {
        if (checked != value) {
            checked = value;
            invalidate();
            if (fromUser && listener != null) {
                listener.onCheckedChanged(this, value);
            }
        }
    }

    public final void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        listener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (40 * d), widthMeasureSpec),
                resolveSize((int) (24 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float radius = h / 2f;
        int trackTop = h / 4;
        GradientDrawable track = checked ? onTrack : offTrack;
        track.setCornerRadius(radius);
        track.setBounds(0, trackTop, w, h - trackTop);
        track.draw(canvas);
        thumbPaint.setColor(!isEnabled() ? thumbDisabledColor : (checked ? thumbOnColor : thumbOffColor));
        float cx = checked ? w - radius : radius;
        canvas.drawCircle(cx, h / 2f, radius * 0.8f, thumbPaint);
    }
}
