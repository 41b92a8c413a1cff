/*
 * Connects a wallpaper download-and-set widget to a tip label and a loading ring inside a given
 * parent view. Tip text is styled so that everything before its last space is drawn through a
 * reduced-alpha color span. Each state change goes through the base class and then on to the
 * loading container. attachWrapperView has to run before the other calls: setButtonText does
 * nothing until then, and onStateTransition uses the container without a check.
 */
package com.soldelio.keyboard.wallpaper;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.skin2.deskwallpaper.model.WPInfo;
import com.soldelio.skin2.deskwallpaper.ui.WpDldSetWidgets;
import com.soldelio.utilities.ColorUtils;

public class WallpaperBannerDldSetWidgets extends WpDldSetWidgets {
    private TextView tipView;
    private WpLoadingContainer loadingContainer;

    public WallpaperBannerDldSetWidgets(Context context, WPInfo wpInfo) {
        super(context, wpInfo);
    }

    @Override
    public final void attachWrapperView(ViewGroup parent) {
        this.tipView = (TextView) parent.findViewById(R.id.tv_tip);
        this.loadingContainer = (WpLoadingContainer) parent.findViewById(R.id.wp_loading_container);
    }

    @Override
    public final void setButtonText(CharSequence message) {
        if (this.tipView == null) {
            return;
        }
        String messageStr = message.toString();
        // For "Download 30%" the last space is at index 8, so "Download" is dimmed and " 30%"
        // keeps the view's own color.
        int index = messageStr.lastIndexOf(' ');
        if (index == -1) {
            this.tipView.setText(message);
            return;
        }
        // Dim the text before the last space
        SpannableString sb = new SpannableString(messageStr);
        // Text inserted at either span edge is not dimmed.
        sb.setSpan(new ForegroundColorSpan(ColorUtils.applyAlpha(16777215, 0.6f)), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.tipView.setText(sb);
    }

    @Override
    public final void onStateChanged(int progress) {
        // The loading ring animates between states; download progress itself is not shown.
    }

    @Override
    public final void onStateTransition(int prevState, int state) {
        super.onStateTransition(prevState, state);
        // prevState is passed along because the container uses it to choose which entry animation
        // plays for state 4.
        this.loadingContainer.setState(prevState, state);
    }

    protected final void applyColor(int color) {
    }
}
