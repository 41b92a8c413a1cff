package com.soldelio.keyboard.banner;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.views.ImePopupWindow;
import com.soldelio.keyboard.views.ImeViewGroup;

/**
 * @Desc: This class to manage float banner window.
 */
public class FloatBannerWndMgr {


    public static final String TAG = FloatBannerWndMgr.class.getSimpleName();

    // ime popup window object
    public ImePopupWindow popupWindow;
    // context object
    public Context context;
    // parent container
    public ImeViewGroup container;
    // banner view
    public View bannerView;
    // banner layout
    public RelativeLayout bannerLayout;
    // banner button
    public Button actionButton;
    // banner mode
    public int mode;
    // the IME view the banner window is anchored to
    public ImeViewGroup parentView;
    // the banner content: a title button and a close area at the right
    public RelativeLayout contentLayout;
    public Button titleButton;
    public View closeView;
    // banner height in pixels
    public int windowHeight;

    /**
     * Dismisses the popup and drops the reference, so repeated calls do nothing until a new window
     * is assigned.
     */
    public final void dismissWindow() {
        if (SLog.isEnabled()) {
            SLog.trace(TAG);
        }
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

}
