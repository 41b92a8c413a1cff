/*
 * Manages a popup holding a single centred button for a full name, 60 dp high, with an animation
 * style and a transparent window background. The skin's stroke colour and background come from
 * SkinAccessor$FullNameView in onSkinReload. The constructor calls onSkinReload last, and
 * onSkinReload posts FullNameWndMgr$1 when it is not on the main thread. updatePosition keeps a
 * showing popup placed above the anchor view.
 */
package com.soldelio.keyboard;

import com.soldelio.ime.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.soldelio.keyboard.interaction.draw.SkinAccessor$FullNameView;
import com.soldelio.skin.SkinContext$SkinEventListener;

/**
 * Full name popup window
 */
public class FullNameWndMgr implements SkinContext$SkinEventListener {
    public int[] location = new int[2];
    public View anchorView;
    /**
     * 60 dp in pixels; density 3 gives 180.
     */
    public int popupHeight;
    /**
     * 32 dp in pixels, set by the constructor.
     */
    public int verticalOffset;
    public PopupWindow popupWindow;

    public RelativeLayout container;

    public Button nameButton;
    private Context context;

    public FullNameWndMgr(View anchorView) {
        this.anchorView = anchorView;

        context = this.anchorView.getContext();
        this.popupHeight = Math.round(60 * context.getResources().getDisplayMetrics().density);

        container = new RelativeLayout(this.context);
        WindowManager.LayoutParams llp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(llp);

        //button.
        nameButton = new Button(context);
        nameButton.setAllCaps(false);
        nameButton.setBackgroundColor(0x00000000);
        nameButton.setGravity(Gravity.CENTER);
        nameButton.setPadding(
                Math.round(8 * context.getResources().getDisplayMetrics().density), 0,
                Math.round(10 * context.getResources().getDisplayMetrics().density), 0);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        container.addView(nameButton, tlp);

        this.popupWindow = new PopupWindow(context);
        this.popupWindow.setContentView(container);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setAnimationStyle(R.style.style_anim_msg_alert);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // setAttachedInDecor exists from API 22; any exception or error it throws is printed and
        // ignored.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                this.popupWindow.setAttachedInDecor(false);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }

        this.verticalOffset = Math.round(32 * context.getResources().getDisplayMetrics().density);

        // Runs after the button and container exist, since it sets their colour and background.
        onSkinReload();
    }

    public final void updatePosition() {
        if (this.popupWindow.isShowing()) {
            int popupWidth = this.popupWindow.getWidth();
            int popupHeight = this.popupWindow.getHeight();
            // As an anchor offset, -(anchor height + popup height) lifts the popup from below the
            // anchor so that it ends at the anchor's top edge; anchor 150 and popup 180 give -330.
            // Nothing happens while the popup is hidden.
            final int locationY = -(this.anchorView.getHeight() + popupHeight);

            this.popupWindow.update(this.anchorView, 0, locationY, popupWidth, popupHeight);
        }
    }

    @Override
    public final void onSkinReload() {
        final Drawable background = SkinAccessor$FullNameView.getBackground();
        final int textColor = SkinAccessor$FullNameView.getStrokeColor();

        // Views are changed directly only on the main thread; otherwise the same work is posted
        // there.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            nameButton.setTextColor(textColor);
            container.setBackground(background);
        } else {
            new Handler(Looper.getMainLooper()).post(new FullNameWndMgr$1(this, textColor, background));
        }
    }

    @Override
    public final void onResourceRelease() {

    }
}
