package com.soldelio.base.view.lottiegif;

import android.graphics.RectF;

import com.airbnb.lottie.LottieAnimationView;

/**
 * LottieGifPartView （代替ImageView) 可以用来显示 gif 图片的一部分
 */
public class LottieGifPartView extends LottieAnimationView {
    private RectF posInParent;

    public RectF getPosInParent() {
        return posInParent;
    }

    public void setPosInParent(RectF posInParent) {
        if (posInParent == null) {
            return;
        }
        boolean same = this.posInParent.equals(posInParent);
        if (!same) {
            this.posInParent.set(posInParent);
            requestLayout();
        }
    }

    protected LottieGifPartView() {
        super(null);
    }
}
