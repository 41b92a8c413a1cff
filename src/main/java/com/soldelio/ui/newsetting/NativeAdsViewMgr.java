/*
 * Manages one ad slot: a root view holding an ad container and a progress indicator, inflated once
 * in the constructor. A caller shows the progress while an ad loads. It then calls showAd with a
 * native ad stub, which builds the view and opens the advertiser link on tap, or showView with a
 * ready view. hideProgress clears the progress without adding content. progressShowing stops
 * repeated showProgress calls from clearing the container again, and isWithinHeight lets a
 * scrolling parent test whether the slot is on screen.
 */
package com.soldelio.ui.newsetting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.soldelio.ads.loader.factory.ViewBuilderFactory;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ime.R;

public class NativeAdsViewMgr {
    public ViewGroup rootView;
    private FrameLayout adContainer;
    private View progressBar;
    private Context context;
    private boolean progressShowing;

    /**
     * The caller's layout params are applied to the root, so the caller fixes the slot's size.
     */
    public NativeAdsViewMgr(Context context, ViewGroup.LayoutParams params) {
        this.context = context;
        rootView = (ViewGroup) View.inflate(this.context, R.layout.native_ads_progress, null);
        adContainer = rootView.findViewById(R.id.ads_fm);
        progressBar = rootView.findViewById(R.id.pb);
        rootView.setLayoutParams(params);
    }

    public final void showProgress() {
        if (progressShowing) {
            return;
        }
        progressShowing = true;
        adContainer.removeAllViews();
        progressBar.setVisibility(View.VISIBLE);
    }

    /** Hides the progress without showing an ad. */
    public final void hideProgress() {
        progressShowing = false;
        progressBar.setVisibility(View.INVISIBLE);
    }

    public final void showView(View adView) {
        progressShowing = false;

        // A view can have only one parent, and addView would throw if it were still attached
        // elsewhere.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        progressBar.setVisibility(View.INVISIBLE);
        adContainer.removeAllViews();
        adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final void showAd(NativeAdStub stub) {
        progressShowing = false;
        try {
            View adView = ViewBuilderFactory.createViewBuilder(
                    context, AdsContants.ADS_POSITION.STICKER, "builtin").build(stub);
            final String clickUrl = stub.advertiser;
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                        // NEW_TASK is needed because the stored context may not be an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No application can handle this request."
                                + " Please install a webbrowser", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            });
            progressBar.setVisibility(View.INVISIBLE);
            adContainer.removeAllViews();
            adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false while detached. Otherwise it returns true if the top or bottom edge lies
     * within 0..height; for example, top -40 and bottom 300 with height 800 passes on the bottom
     * edge.
     */
    public final boolean isWithinHeight(int height) {
        ViewGroup view = rootView;
        if (null == view.getParent()) {
            return false;
        }
        int top = view.getTop();
        int bottom = view.getBottom();
        return top >= 0 && top <= height || bottom >= 0 && bottom <= height;
    }

}
