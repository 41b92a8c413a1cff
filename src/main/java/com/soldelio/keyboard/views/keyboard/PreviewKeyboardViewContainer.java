/*
 * Shows a keyboard preview that cannot be touched: a toolbar stacked above a MainKeyboardView,
 * scaled down or up to the width the parent allows. The container measures the inner
 * PreviewKeyboardView at its natural size. It then scales that view about its top-left corner and
 * reports a height that keeps the aspect ratio. The inner view wires the keyboard to dummy
 * listeners, blocks touch dispatch, and paints an optional root background behind its children.
 * Static helpers apply skin colors and state backgrounds to the toolbar buttons.
 */
package com.soldelio.keyboard.views.keyboard;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soldelio.debug.SLog;
import com.soldelio.engine.DummyInputActionListener;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.RootViewBackground;
import com.soldelio.keyboard.views.customviews.SkinImageButton;
import com.soldelio.keyboard.views.drawables.DrawableUtils;
import com.soldelio.keyboard.views.drawables.IconDrawable;
import com.soldelio.keyboard.views.keyboard.action.SwitchLanguageListener;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardVisualAttributes;
import com.soldelio.skin2.SoldelioSkin;

import soldelio.keyboard.Skin;

public class PreviewKeyboardViewContainer extends FrameLayout {
    public static final String TAG = "PreviewKeyboardViewContainer";
    public final PreviewKeyboardView previewKeyboardView;
    private static final MutableLiveData<PreviewKeyboardViewContainer.UsedSkinContent> usedSkinContent = new MutableLiveData<>();

    public PreviewKeyboardViewContainer(Context context) {
        this(context, null);
    }

    public PreviewKeyboardViewContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewKeyboardViewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The container's attributes are passed on unchanged to the inner preview view.
        previewKeyboardView = new PreviewKeyboardView(context, attrs);
        addView(previewKeyboardView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measured with UNSPECIFIED on both axes so the child reports its natural size,
        // independent of the space offered.
        previewKeyboardView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final int targetHeight = previewKeyboardView.getMeasuredHeight();
        final int targetWidth = previewKeyboardView.getMeasuredWidth();

        // If the child has no size yet, the dimensions set by super.onMeasure are kept. This also
        // avoids dividing by zero below.
        if (0 == targetHeight || 0 == targetWidth) {
            return;
        }
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredWidth = targetWidth;
        // With an unspecified width the natural width is used, giving a scale of 1. Otherwise the
        // offered width, exact or at most, is used in full.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            measuredWidth = parentWidth;
        }

        // Example: a natural size of 1080x820 in a parent offering 540 gives a scale of 0.5 and a
        // measured size of 540x410.
        float scale = measuredWidth * 1.0f / targetWidth;
        setMeasuredDimension(measuredWidth, Math.round(targetHeight * scale));
        // The pivot at 0,0 makes the scaled content shrink toward the top-left corner, where
        // onLayout places the child.
        previewKeyboardView.setPivotX(0f);
        previewKeyboardView.setPivotY(0f);
        previewKeyboardView.setScaleX(scale);
        previewKeyboardView.setScaleY(scale);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The child is laid out at its unscaled size. Its scale transform makes it fill the
        // container's measured area.
        previewKeyboardView.layout(0, 0, previewKeyboardView.getMeasuredWidth(), previewKeyboardView.getMeasuredHeight());
    }

    public static class PreviewKeyboardView extends ViewGroup {
        public static MainKeyboardView getMainKeyboardView(PreviewKeyboardView view) {
            return view.mainKeyboardView;
        }
        public final MainKeyboardView mainKeyboardView;
        public final ViewGroup toolbar;
        public final SkinImageButton skinListButton;
        public final SkinImageButton drawerButton;
        public final SkinImageButton hideButton;
        public final SkinImageButton settingButton;

        /**
         * Optional. When set, it is painted under the children in dispatchDraw.
         */
        public RootViewBackground rootBackground;

        /*
         * Setting button icon.
         */
        public IconDrawable settingIcon;

        public PreviewKeyboardView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mainKeyboardView = new MainKeyboardView(context, attrs);

            // Inflated without a parent, so its size comes only from the explicit measure call in
            // onMeasure.
            toolbar = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.topview_toolbar, null, false);

            // Dummy input and language listeners, with null for the third argument, so the preview
            // keyboard produces no input.
            mainKeyboardView.setupTouchMain(new DummyInputActionListener(), new SwitchLanguageListener.DummySwitchLanguageListener(), null);

            mainKeyboardView.dirty = true;

            addView(mainKeyboardView);
            // Added after the keyboard, so in default drawing order the toolbar is painted last,
            // although layout keeps the two apart.
            addView(toolbar);
            {
                // These IDs must exist in the toolbar layout. A missing setting_entry would make
                // settingButton null and the next lines would throw.
                skinListButton = toolbar.findViewById(R.id.skin_list);
                drawerButton = toolbar.findViewById(R.id.drawer);
                hideButton = toolbar.findViewById(R.id.hide);
                settingButton = toolbar.findViewById(R.id.setting_entry);

                // Wrapped in an IconDrawable so setLogoSkin can later recolor it through
                // setColors.
                settingIcon = new IconDrawable(ContextCompat.getDrawable(context, R.drawable.setting_entry_hight_icon_default_theme));
                settingButton.setImageDrawable(settingIcon);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            mainKeyboardView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int mainKeyboardWidth = mainKeyboardView.getMeasuredWidth();
            final int mainKeyboardHeight = mainKeyboardView.getMeasuredHeight();

            // The toolbar takes exactly the keyboard's width and the toolbarHeight dimension. With
            // a 1080x700 keyboard and a 120 toolbar, the view measures 1080x820.
            toolbar.measure(View.MeasureSpec.makeMeasureSpec(mainKeyboardWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.toolbarHeight), View.MeasureSpec.EXACTLY));

            setMeasuredDimension(mainKeyboardWidth, mainKeyboardHeight + toolbar.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Toolbar on top. The keyboard starts right below it, offset by the toolbar's measured
            // height.
            toolbar.layout(0, 0, toolbar.getMeasuredWidth(), toolbar.getMeasuredHeight());
            mainKeyboardView.layout(0, toolbar.getMeasuredHeight(), mainKeyboardView.getMeasuredWidth(), toolbar.getMeasuredHeight() + mainKeyboardView.getMeasuredHeight());
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Can not touch here.
            return false;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The root background is drawn before super.dispatchDraw, so the children paint over
            // it.
            if (null != rootBackground) {
                rootBackground.draw(this, canvas);
            }

            super.dispatchDraw(canvas);
        }

        /**
         * Passes the skin's originX and originY to the button icon's setColors, if the button has
         * an icon. It then replaces the button background with a color state drawable built from
         * the skin's width and height.
         */
        public static void applyButtonSkin(Skin.PosAdjustableButtonSkin skin, SkinImageButton button) {
            int offsetX = skin.originX;
            int offsetY = skin.originY;
            if (null != button.getIconDrawable()) {
                button.getIconDrawable().setColors(offsetX, offsetY);
            }
            button.setBackground(DrawableUtils.createColorStateDrawable(skin.width, skin.height));
        }

        /**
         * Styles the setting button from the toolbar skin's first button. Without one it logs a
         * warning and leaves the button unchanged.
         */
        private void setLogoSkin(@NonNull Skin.ToolBarSkin toolBarSkin) {
            Skin.PosAdjustableButtonSkin mainToolButtonSkin = toolBarSkin.getFirstButton();
            if (null == mainToolButtonSkin) {
                if (SLog.isEnabled())
                    SLog.warn(TAG, "setLogoSkin without button skin.");
                return;
            }

            // SoldelioSkin.init() runs on every call, and isDefault() is checked only when init()
            // returns false. Either one being true gives setColors(0, 0) instead of the skin's
            // origin values.
            if (SoldelioSkin.init() || SoldelioSkin.isDefault()) {
                settingIcon.setColors(0, 0);
            } else {
                int offsetX = mainToolButtonSkin.originX;
                int offsetY = mainToolButtonSkin.originY;
                settingIcon.setColors(offsetX, offsetY);
            }
            StateListDrawable stateListDrawable = DrawableUtils.createColorStateDrawable(mainToolButtonSkin.width, mainToolButtonSkin.height);
            settingButton.setBackground(stateListDrawable);
        }
    }

    /**
     * Plain holder type for the static usedSkinContent LiveData, with one public field per skin
     * element.
     */
    public static class UsedSkinContent {
        public KeyboardVisualAttributes visualAttributes;
        public Drawable background;
        public Drawable logo;
        public Skin.ToolBarSkin toolBarSkin;
        public RootViewBackground rootBackground;
    }
}
