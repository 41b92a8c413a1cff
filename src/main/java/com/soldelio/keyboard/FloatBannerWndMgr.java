/*
 * Manages a floating banner popup shown directly above an anchor view and spanning the anchor's
 * width. Its content is a RelativeLayout holding a right-aligned plain view and a left-gravity
 * text button. showBanner fills the text, colours and background, sizes the popup and shows or
 * resizes it, reposting itself so that it runs on the main thread. showEmptyBanner and showHint
 * set bannerHeight before calling it, while FloatBannerWndMgr$2 can swap the container's children
 * for a loaded ad, which showBanner later undoes. dismissBanner drops keyboardMgr, which stops
 * that ad listener from showing, and hides the popup.
 */
package com.soldelio.keyboard;

import com.soldelio.ime.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.InterfaceInfo;
import com.soldelio.ime.ResizeDimension;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$FullNameView;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.ui.ads.AdBannerMgr;

public class FloatBannerWndMgr {
    static final String TAG = FloatBannerWndMgr.class.getSimpleName();
    public PopupWindow popupWindow;
    RelativeLayout container;
    public View rightView;
    public Button textButton;

    /**
     * Reused buffer for getLocationInWindow; index 1 holds the anchor's y in window coordinates.
     */
    int[] location = new int[2];
    View anchorView;
    private Context context;

    /**
     * Package-visible so FloatBannerWndMgr$2 can read the ad view, load state and placement.
     */
    AdBannerMgr adBannerMgr;
    KeyboardMgr keyboardMgr;

    public boolean shown = false;
    private int screenWidth;

    /**
     * Popup height in pixels before portrait scaling: 41 dp here and in showEmptyBanner, or a
     * share of screen width in showHint.
     */
    private int bannerHeight;

    public FloatBannerWndMgr(View anchorView) {
        this.anchorView = anchorView;
        this.context = anchorView.getContext();
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;

        container = new RelativeLayout(this.context);
        rightView = new View(this.context);

        WindowManager.LayoutParams llp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(llp);

        // right
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                1 * screenWidth / 11,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The right view, 1/11 of screen width (98 px on a 1080-px screen), is pinned to the right
        // edge.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(rightView, rlp);
        rightView.setTag("right");

        //text
        textButton = new Button(this.context);
        textButton.setAllCaps(false);
        textButton.setTag("text");

        textButton.setBackgroundColor(0x00000000);
        textButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // The text button is 11/12 of screen width, 990 px on a 1080-px screen, and sits at the
        // left edge.
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
                11 * screenWidth / 12,
                ViewGroup.LayoutParams.MATCH_PARENT);

        container.addView(textButton, tlp);

        this.popupWindow = new PopupWindow(this.context);
        this.popupWindow.setContentView(container);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setAttachedInDecor exists from API 22; any exception or error it throws is printed and
        // construction goes on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                this.popupWindow.setAttachedInDecor(false);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }

        // 41 dp in pixels; density 2.625 gives 107.625, rounded to 108.
        this.bannerHeight = Math.round(
                (float) 41 * context.getResources().getDisplayMetrics().density);
    }

    private void showBanner(final String text, final Drawable drawable) {
        // The popup's views may be changed only on the main thread, so a call from another thread
        // shows the banner from there.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showBanner(text, drawable);
                }
            });
            return;
        }
        shown = false;
        // A loaded ad replaced the right view and the text button; put them back in its place.
        if (textButton.getParent() != container) {
            container.removeAllViews();
            container.addView(rightView);
            container.addView(textButton);
        }
        int textColor = SkinAccessor$FullNameView.getStrokeColor();

        Drawable background = context.getResources().getDrawable(R.drawable.banner_bg);

        container.setBackground(null);
        // Views are changed directly only on the main thread, where a call from another thread was
        // moved above. Otherwise the colour and background are posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            textButton.setTextColor(textColor);
            if (null != drawable) {
                container.setBackground(drawable);
            } else {
                container.setBackground(background);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(
                    new FloatBannerWndMgr$1(this, textColor, drawable, background));
        }

        // Null or empty text shows the banner_download string; the literal "null", in any letter
        // case, shows a blank button.
        if (null != text && text.length() > 0) {
            if (text.equalsIgnoreCase("null")) {
                textButton.setText("");
            } else {
                textButton.setText(text);
            }
        }
        else{
            textButton.setText(context.getResources().getText(R.string.banner_download));
        }
        textButton.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        textButton.getMeasuredWidth();
        int popupHeight = this.bannerHeight;
        ResizeDimension dim = InterfaceInfo.getInstance().getResizeDimension();
        int dimHeight = dim.getHeight(), dimWidth = dim.getWidth();
        // In a portrait resize dimension the height scales by height/width: 108 with 1920 by 1080
        // gives 108 * 1920 / 1080 = 192.
        if (dimHeight > dimWidth) {
            popupHeight = popupHeight * dimHeight / dimWidth;
        }

        int popupWidth = anchorView.getWidth();

        textButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // This replaces the skin colour set above.
        textButton.setTextColor(context.getResources().getColor(R.color.banner_text));
        // Left padding is a twelfth of the popup width, for example 90 px for a 1080-px anchor.
        textButton.setPadding(popupWidth * 1 / 12, 0, 0, 0);

        container.getLayoutParams().width = popupWidth;
        container.getLayoutParams().height = popupHeight;

        // A showing popup is only resized and laid out again. The show count and the
        // BANNER_PAGE_TIME timestamp are updated only after a fresh showAtLocation returns without
        // throwing.
        if (this.popupWindow.isShowing()) {
            this.popupWindow.update(popupWidth, popupHeight);
            textButton.requestLayout();
        } else {
            this.popupWindow.setWidth(popupWidth);
            this.popupWindow.setHeight(popupHeight);

            anchorView.getLocationInWindow(location);
            // Subtracting the popup height puts its bottom edge on the anchor's top edge.
            int locationY = location[1] - popupHeight;
            try {
                this.popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0,
                        locationY);
                EngineStaticsManager.bannerShowCount++;
                SettingMgr.getInstance().setValue(SettingField.BANNER_PAGE_TIME,
                        String.valueOf(System.currentTimeMillis()));
            } catch (Exception e) {
                SLog.log(TAG, "Can not show popup window " + e.getMessage());
            }
        }
    }

    public final void showEmptyBanner() {
        // Restores the 41-dp height, which showHint may have replaced.
        bannerHeight = Math.round(
                41 * context.getResources().getDisplayMetrics().density);
        showBanner(null, null);
    }

    public final void showHint() {
        String hint = context.getResources().getString(R.string.banner_hint);
        Drawable draw = context.getResources().getDrawable(R.drawable.banner_bg_clickable);

        // Scales with screen width; integer division runs before rounding, so 720 px gives 131040
        // / 1080 = 121.
        bannerHeight = Math.round(context.getResources()
                                         .getDisplayMetrics().widthPixels * 182 / 1080);
        showBanner(hint, draw);
    }

    public final void dismissBanner() {
        // With keyboardMgr null, FloatBannerWndMgr$2 returns early, so an ad that loads later is
        // not shown.
        if (null != keyboardMgr) {
            keyboardMgr = null;
        }

        // Exceptions from dismiss are ignored.
        try {
            popupWindow.dismiss();
        } catch (Exception e) {}
    }
}
