/*
 * Holds the parts of a wallpaper banner popup tied to the IME view. The parent and its context are
 * fixed at construction, while the popup window, image, banner view and widgets are public slots
 * that other code fills in. isShowing is true only when a popup exists and is currently showing.
 */
package com.soldelio.keyboard.wallpaper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.soldelio.keyboard.views.ImePopupWindow;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.skin2.deskwallpaper.ui.WpDldSetWidgets;

public class WallpaperBannerWndMgr {

    private static final String TAG = WallpaperBannerWndMgr.class.getSimpleName();
    public final ImeViewGroup parentView;
    public final Context context;
    public ImePopupWindow popupWindow;
    public ImageView imageView;
    public View bannerView;
    public WpDldSetWidgets dldSetWidgets;

    /**
     * Constructor
     *
     * @param parentView imeView
     */
    public WallpaperBannerWndMgr(ImeViewGroup parentView) {
        this.parentView = parentView;
        this.context = this.parentView.getContext();
    }

    public final boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

}
