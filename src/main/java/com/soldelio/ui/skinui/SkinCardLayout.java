/*
 * Draws a selection look on top of a card: while the view is selected, a full-size overlay
 * drawable and a check badge in the bottom-right corner are painted after the children. The
 * constructor calls initDrawables, which records the two drawable ids through setDrawableRes; a
 * subclass can override initDrawables to supply other ids. setSeled feeds the platform selected
 * state that dispatchDraw reads.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.soldelio.base.view.RightBottomInViewDrawable;
import com.soldelio.ime.R;

public class SkinCardLayout extends RelativeLayout implements BorderState {

    /**
     * 添加选中图片
     */
    private Drawable selectedDrawable;
    /**
     * 选择按钮对象
     */
    private RightBottomInViewDrawable cornerBadge;
    /**
     * 选择效果的图片id
     */
    @DrawableRes
    private int selectedResId = 0;
    /**
     * 选择按钮的图片id
     */
    @DrawableRes
    private int checkedResId = 0;

    public SkinCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    /**
     * Called from the constructor, so an override runs before any subclass field initializers have
     * run.
     */
    protected void initDrawables() {
        setDrawableRes(R.drawable.skin_image_seled, R.drawable.skin_image_seled_check);
    }

    protected final void setDrawableRes(@DrawableRes int selectedResId, @DrawableRes int checkedResId) {
        this.selectedResId = selectedResId;
        this.checkedResId = checkedResId;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the overlay and the badge land above them.
        super.dispatchDraw(canvas);
        final int w = getWidth();
        final int h = getHeight();
        if (isSelected()) {
            // 添加一层透明色
            selectedDrawable = selectedResId == 0 ? null : ContextCompat.getDrawable(getContext(), selectedResId);
            if (selectedDrawable != null) {
                selectedDrawable.setBounds(0, 0, w, h);
                selectedDrawable.draw(canvas);
            }

            // 添加选中按钮
            if (cornerBadge == null) {
                // The badge is built once, with the check id current at that moment; a later
                // setDrawableRes does not change an existing badge.
                cornerBadge = new RightBottomInViewDrawable(this);
                cornerBadge.setDrawableRes(checkedResId);
            }
            cornerBadge.drawAtBottomRight(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * @param sele 是否选中
     */
    @Override
    public void setSeled(boolean sele) {
        // View.setSelected refreshes the state and redraws when the value changes, which runs
        // dispatchDraw above.
        super.setSelected(sele);
    }
}
