package com.soldelio.ui.skinui;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soldelio.ime.R;

/**
 * Loading overlay put over a list or a page while its data loads. The view locks the content
 * under it while shown. State set before the view exists is kept and applied in onCreateView.
 */
public class LoadingFragment extends Fragment {

    /** Background used when nothing is loaded yet (the overlay hides the empty content). */
    private static final int OPAQUE_BACKGROUND = Color.WHITE;
    /** Background used when earlier content is already there (it stays visible under the spinner). */
    private static final int TRANSLUCENT_BACKGROUND = 0x66FFFFFF;

    private FrameLayout rootView;
    private ImageView loadingView;
    private boolean visible = false;
    private boolean overContent = false;
    private boolean cancelable = true;
    private int offset = 0;
    private int contentBottomMargin = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ImageView(inflater.getContext());
        Drawable drawable = ContextCompat.getDrawable(inflater.getContext(), R.drawable.skin_loading);
        loadingView.setImageDrawable(drawable);
        rootView.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Lock the content under the overlay unless it is cancelable: a tap then hides it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable && overContent) {
                    hideLoading();
                }
            }
        });
        applyState();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        stopAnimation();
        rootView = null;
        loadingView = null;
        super.onDestroyView();
    }

    /**
     * Shows the overlay.
     *
     * @param overContent true when earlier content is present: the overlay is then translucent.
     */
    public void showLoading(boolean overContent) {
        this.overContent = overContent;
        visible = true;
        applyState();
    }

    public void hideLoading() {
        visible = false;
        applyState();
    }

    public void show(boolean overContent) {
        showLoading(overContent);
    }

    public void setLoading(boolean overContent) {
        showLoading(overContent);
    }

    public void hide() {
        hideLoading();
    }

    public void dismiss() {
        hideLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        applyState();
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** Moves the spinner up by the given pixels (half a collapsed app bar, say). */
    public void setOffset(int offset) {
        this.offset = offset;
        applyState();
    }

    /** Keeps the spinner above a bottom area of the given pixels. */
    public void setContentBottomMargin(int margin) {
        this.contentBottomMargin = margin;
        applyState();
    }

    public boolean isLoading() {
        return visible;
    }

    private void applyState() {
        if (rootView == null || loadingView == null) {
            return;
        }
        rootView.setBackgroundColor(overContent ? TRANSLUCENT_BACKGROUND : OPAQUE_BACKGROUND);
        loadingView.setTranslationY(-offset);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
        if (lp != null && lp.bottomMargin != contentBottomMargin) {
            lp.bottomMargin = contentBottomMargin;
            loadingView.setLayoutParams(lp);
        }
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
            Drawable d = loadingView.getDrawable();
            if (d instanceof AnimationDrawable) {
                ((AnimationDrawable) d).start();
            }
        } else {
            stopAnimation();
            rootView.setVisibility(View.GONE);
        }
    }

    private void stopAnimation() {
        if (loadingView != null && loadingView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) loadingView.getDrawable()).stop();
        }
    }
}
