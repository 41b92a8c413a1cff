/*
 * A Lottie animation view that carries a rectangle of fractions describing where it sits within
 * its parent. LottieGifView reads that rectangle to size and place the view.
 */
package com.soldelio.base.view.lottiegif;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * LottieGifPartView （代替ImageView) 可以用来显示 gif 图片的一部分
 */
public class LottieGifPartView extends LottieAnimationView {
    private RectF posInParent;

    public RectF getPosInParent() {
        // Returns the stored instance itself, so editing it directly does not trigger a new
        // layout.
        return posInParent;
    }

    public void setPosInParent(RectF posInParent) {
        if (posInParent == null) {
            // A null argument is ignored, and any previously set position is kept.
            return;
        }
        // The first position set creates the rect, which stays null until then.
        boolean same = posInParent.equals(this.posInParent);
        if (!same) {
            if (this.posInParent == null) {
                // Copies the values, so later changes to the caller's RectF do not move this view.
                this.posInParent = new RectF(posInParent);
            } else {
                this.posInParent.set(posInParent);
            }
            // Layout is requested only when the position actually changes.
            requestLayout();
        }
    }

    public LottieGifPartView(Context context) {
        super(context);
    }

    public LottieGifPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
