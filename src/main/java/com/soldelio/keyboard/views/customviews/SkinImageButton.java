/*
 * An AppCompatImageButton whose image is an IconDrawable, exposing it through getIconDrawable for
 * recoloring. The two-argument constructor reads the first attribute of the SkinImageButton
 * styleable and, when present, wraps it in an IconDrawable; the three-argument constructor ignores
 * defStyleAttr and sets no image. Only the IconDrawable overload of setImageDrawable records what
 * getIconDrawable returns.
 */
package com.soldelio.keyboard.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.soldelio.ime.R;
import com.soldelio.keyboard.views.drawables.IconDrawable;

public class SkinImageButton extends AppCompatImageButton {
    private IconDrawable iconDrawable;

    public SkinImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public SkinImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SkinImageButton, 0, 0);
        Drawable drawable = attributes.getDrawable(0);
        if (drawable != null) {
            setImageDrawable(new IconDrawable(drawable));
        }
        attributes.recycle();
    }

    public void setImageDrawable(IconDrawable drawable) {
        this.iconDrawable = drawable;
        super.setImageDrawable(iconDrawable);
    }

    public IconDrawable getIconDrawable() {
        return iconDrawable;
    }
}
