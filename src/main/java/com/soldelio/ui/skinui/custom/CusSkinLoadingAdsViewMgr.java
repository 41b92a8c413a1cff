/*
 * Shows a full-screen loading panel with an animated image inside a given container. inflateLayout
 * must run first, because it builds the panel and sizes its picture. showLoading replaces the
 * container's contents with the panel, sets the hint text and loads the animation through Glide.
 * hideLoading removes the panel again and stops the animation if it is a GIF. The loading flag
 * records which of these two calls ran last.
 */
package com.soldelio.ui.skinui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.ime.R;

/**
 * 自定义皮肤加载元素展示管理器
 */
public class CusSkinLoadingAdsViewMgr {
    private ViewGroup container;
    boolean loading;
    private Context context;
    private ImageView loadingImage;
    private TextView infoText;
    private View adsView;

    public CusSkinLoadingAdsViewMgr(ViewGroup container) {
        context = container.getContext();
        this.container = container;
    }

    /*
     * 初始化布局
     */
    public final void inflateLayout() {
        View rootView = View.inflate(context, R.layout.custom_skin_loading_ads, null);

        ImageView ivAdsPicture = (ImageView) rootView.findViewById(R.id.iv_pic0);
        // Keeps a 1080:1290 width-to-height ratio; multiplying before dividing keeps integer
        // precision, so a 720 px wide screen gives 720 × 1290 / 1080 = 860.
        ivAdsPicture.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels * 1290 / 1080;
        loadingImage = (ImageView) rootView.findViewById(R.id.iv_interstitial_ads_loading);
        infoText = (TextView) rootView.findViewById(R.id.tv_info);

        adsView = rootView;
    }

    public final void showLoading(int hintRes) {
        loading = true;
        // Removes every child of the container, not just an earlier panel, before adding the panel
        // at full size.
        container.removeAllViews();
        infoText.setText(hintRes);
        container.addView(adsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // With disk caching turned off, the resource is decoded again on every call, at high
        // priority.
        Glide.with(context).load(R.mipmap.interstitial_loading_ads)
                .apply(new RequestOptions().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE)).into(loadingImage);
    }

    public final void hideLoading() {
        loading = false;
        container.removeView(adsView);

        Drawable drawable = loadingImage.getDrawable();
        // Only a GifDrawable placed by Glide is stopped; any other drawable is left as it is.
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
    }
}
