/*
 * A RelativeLayout that paints the ads_image_mask drawable across its whole area after its
 * children, so the mask sits on top of them.
 */
package com.soldelio.ads.viewbuilder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.soldelio.ime.R;

public class ShaderRoundedLayout extends RelativeLayout {

  private Drawable maskDrawable;

  public ShaderRoundedLayout(@NonNull Context context) {
    super(context);
    initMask();
  }

  public ShaderRoundedLayout(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
    initMask();
  }


  @Override protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Bounds are reset on every draw, so the mask follows the current size.
    maskDrawable.setBounds(0, 0, getWidth(), getHeight());
    maskDrawable.draw(canvas);
  }

  private void initMask() {
    // Loaded once at construction and reused for every draw.
    maskDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ads_image_mask);
  }
}
