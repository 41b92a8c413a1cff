/*
 * Drives a wallpaper download-and-set panel. attachWrapperView finds the panel's views, installs a
 * DownloadDrawable as the progress view's background and loads two animators; after that
 * onStateChanged feeds the drawable its progress, setButtonText its label, and onStateTransition
 * switches what is shown. attachWrapperView must run first: onStateTransition uses the looked-up
 * views and animators without null checks, whereas the progress and text setters skip the drawable
 * while it is null.
 */
package com.soldelio.ui.themedetail.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.wallpaper.WpLoadingContainer;
import com.soldelio.skin2.deskwallpaper.model.WPInfo;
import com.soldelio.skin2.deskwallpaper.ui.WpDldSetWidgets;
import com.soldelio.utilities.CompatibilityUtils;

public class WpWidgets extends WpDldSetWidgets {
    private final int textSize;
    private final Typeface typeface;

    public WpWidgets(Context context, WPInfo wpInfo, int textSize, Typeface typeface) {
        super(context, wpInfo);
        this.textSize = textSize;
        this.typeface = typeface;
    }

    private DownloadDrawable drawable;
    private View progressView;
    private WpLoadingContainer loadingContainer;
    private TextView tipView;

    private View tipLoadingContainer;
    private Animator showAnimator;
    private Animator fadeAnimator;

    @Override
    public final void attachWrapperView(ViewGroup parent) {
        progressView = parent.findViewById(R.id.iv_dld_progress);
        tipView = (TextView) parent.findViewById(R.id.tv_tip);

        // Starts with an empty label; setButtonText fills it in later.
        drawable = new DownloadDrawable(parent.getContext(), textSize, "", typeface);

        loadingContainer = (WpLoadingContainer) parent.findViewById(R.id.wp_loading_container);
        loadingContainer.setBackground(null);

        tipLoadingContainer = parent.findViewById(R.id.wp_tip_loading_container);
        CompatibilityUtils.setBackground(progressView, drawable);

        // The fade animator acts on the progress view and the show animator on the tip container;
        // both start together when state 4 is entered.
        fadeAnimator = AnimatorInflater.loadAnimator(context, R.animator.wp_state_dialog_setting_start_fade_animator);
        showAnimator = AnimatorInflater.loadAnimator(context, R.animator.wp_state_dialog_setting_start_show_animator);
        fadeAnimator.setTarget(progressView);
        showAnimator.setTarget(tipLoadingContainer);

    }

    @Override
    public final void onStateChanged(int percent) {
        if (drawable != null) {
            // Percent becomes a fraction, so 45 gives 0.45; the drawable redraws only when the
            // value differs from what it already holds.
            float fProgress = (percent / 100.0f);
            if (fProgress != this.drawable.progress) {
                this.drawable.progress = fProgress;
                this.drawable.invalidateSelf();
            }
        }
    }

    @Override
    public final void setButtonText(CharSequence label) {
        if (drawable != null) {
            // The label goes to both the drawable and the tip view, so the two stay the same.
            drawable.text = label.toString();
            drawable.invalidateSelf();
        }
        if (tipView != null) {
            tipView.setText(label);
        }

    }

    @Override
    public final void onStateTransition(int oldState, int targetState) {
        // The superclass and the loading container see the transition first; then state 4 shows
        // the tip container and starts both animators, states 5 and 6 hide the progress view, and
        // any other state changes nothing more here.
        super.onStateTransition(oldState, targetState);
        loadingContainer.setState(oldState, targetState);
        switch (targetState) {
            case 4: {
                tipLoadingContainer.setVisibility(View.VISIBLE);
                showAnimator.start();
                fadeAnimator.start();
                break;
            }
            case 5: {
                progressView.setVisibility(View.GONE);
                break;
            }
            case 6: {
                progressView.setVisibility(View.GONE);
                break;
            }
        }
    }
}
