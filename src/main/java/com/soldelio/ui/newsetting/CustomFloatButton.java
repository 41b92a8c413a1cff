/*
 * A floating button built from three stacked child views: a glow image, an invisible
 * FloatingActionButton handed to the superclass through getFab, and a clickable icon image. The
 * glow pulses through getAnimator, which updateSkin starts only while enabled is true and the
 * custom-skin entry counts as not yet visited. collapse and hide stop the pulse through the
 * superclass's cancelAnimator. setIconType shows the button and hide conceals it, while onLayout
 * centers every child whatever layout rules initViews gave it.
 */
package com.soldelio.ui.newsetting;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.utilities.AnimFloatButton;

import java.util.List;

public class CustomFloatButton extends AnimFloatButton {
    private static final String TAG = CustomFloatButton.class.getSimpleName();

    private FloatingActionButton fab;
    private ImageView iconView;
    private ImageView glowView;

    /**
     * Gate for updateSkin: while false, updateSkin returns at once and no pulse starts.
     */
    boolean enabled = false;
    boolean customSkinClicked = false;
    boolean loaded = false;

    public CustomFloatButton(Context context) {
        super(context);
        initViews(context);
    }

    public CustomFloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomFloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @SuppressLint("NewApi")
	private void initViews(Context context) {
        fab = new FloatingActionButton(context);
        iconView = new ImageView(context);
        glowView = new ImageView(context);

        glowView.setImageResource(R.drawable.bg_floating_button);

        fab.setPadding(0, 20, 0, 0);

        fab.setPaddingRelative(0, 10, 0, 0);

        RelativeLayout.LayoutParams fabParam = new RelativeLayout.LayoutParams(size, size);
        fabParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fabParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        iconView.setImageResource(R.drawable.icon_floating_button);
        RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(size, size);
        iconParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Top padding scales with screen width: on a 1080-pixel-wide display, 1080 / 46 gives 23
        // pixels after integer division.
        int width = getResources().getDisplayMetrics().widthPixels;
        iconView.setPadding(0, width /46, 0, 0);
        iconView.setLayoutParams(iconParam);

        RelativeLayout.LayoutParams glowParam = new RelativeLayout.LayoutParams(size, size);
        glowParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        glowParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            glowView.setElevation(0);
            fab.setElevation(0);
            iconView.setElevation(6f);
        }
        // Added glow first and icon last, so the icon draws above the others; on Lollipop and
        // later its 6f elevation also lifts it above the zero-elevation glow and fab.
        addView(glowView, glowParam);
        addView(fab, fabParam);
        addView(iconView, iconParam);
        fab.setVisibility(View.INVISIBLE);
    }

    @Override
    protected Animator getAnimator() {
        // One pulse lasts 2000 ms: the glow grows to 1.2 times its size and back while fading in
        // and out. A repeat count of 20 gives 21 plays, about 42 seconds, before it stops on its
        // own.
        PropertyValuesHolder scaleHolderX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.2f, 1.0f);
        PropertyValuesHolder scaleHolderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.2f, 1.0f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f, 0.0f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(glowView, scaleHolderX, scaleHolderY, alphaHolder);
        anim.setDuration(2000);
        anim.setRepeatCount(20);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }

    public void setImageBitmap(Bitmap bm) {
        iconView.setImageBitmap(bm);
    }

    public void setImageResource(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    @Override
    protected FloatingActionButton getFab() {
        return fab;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Clicks are attached to the icon view rather than to this container.
        iconView.setOnClickListener(l);
    }

    public final void setIconType(int type){
        // Type 1 picks the emoji-maker icon; any other value falls back to the default icon.
        if(type == 1){
            iconView.setImageResource(R.drawable.emojimaker_icon_floating_button);
        }
        else{
            iconView.setImageResource(R.drawable.icon_floating_button);
        }

        this.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        fab.setVisibility(View.INVISIBLE);
        glowView.setVisibility(View.VISIBLE);
    }

    public final void hide(){
        cancelAnimator();
        this.setVisibility(View.INVISIBLE);
        fab.setVisibility(View.INVISIBLE);
        glowView.setVisibility(View.INVISIBLE);
        iconView.setVisibility(View.INVISIBLE);
    }

    public final void updateSkin(List<SkinInfoModel> skinInfoModels) {
        if(!enabled){
            return;
        }

        // parseBoolean yields true only for "true" in any case, so a null value or any other text
        // counts as not clicked.
        customSkinClicked = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.CUSTOM_SKIN_CLICK));
        loaded = true;

        if (!customSkinClicked) {
            // A null list, or one whose text form mentions DIYTheme, also suppresses the pulse.
            if (skinInfoModels == null || skinInfoModels.toString().contains("DIYTheme")) {
                customSkinClicked = true;
            }
        }

        if (!customSkinClicked) {
            // Cancelling first keeps a repeated call from leaving an earlier animator running
            // beside the new one.
            cancelAnimator();
            animator = getAnimator();
            animator.start();
        }
    }

    /** Stops the pulse when the button is tapped and its screen opens. */
    public final void collapse() {
        cancelAnimator();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int layoutHeight = getMeasuredHeight();
        int layoutWidth = getMeasuredWidth();

        // Incoming l, t, r, b are overwritten: each child is centered in this view's measured
        // size, e.g. a 120-pixel child in a 200-pixel view gets left and top 40, right and bottom
        // 160.
        for (int i = 0; i < this.getChildCount(); ++i) {
            View childView = this.getChildAt(i);
            int childViewHeight = childView.getMeasuredHeight();
            int childViewWidth = childView.getMeasuredWidth();

            l = (layoutWidth - childViewWidth) / 2;
            t = (layoutHeight - childViewHeight) / 2;
            r = l + childViewWidth;
            b = t + childViewHeight;
            if (SLog.isDebuggable()) {
                SLog.debug(TAG, String.format("left:%d, top:%d, right:%d, bottom:%d", l, t, r, b));
            }
            childView.layout(l, t, r, b);
        }
    }

}
