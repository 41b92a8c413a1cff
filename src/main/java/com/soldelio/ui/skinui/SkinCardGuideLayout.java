/*
 * A skin card layout variant that supplies the guide-selected image and applied-mark drawables to
 * its base class.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.util.AttributeSet;

import com.soldelio.ime.R;

public class SkinCardGuideLayout extends SkinCardLayout {
    public SkinCardGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called by SkinCardLayout; this pair replaces its default drawables.
     */
    @Override
    protected final void initDrawables() {
        setDrawableRes(R.drawable.skin_image_guide_seled, R.drawable.skin_appled);
    }
}
