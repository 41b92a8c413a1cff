/*
 * Shared inflation step for ad builders that use a plain XML layout. A subclass names the layout
 * through getLayoutRes and calls inflateAdView. That call inflates a new view tree, fills it from
 * the stub and records its children in protected fields for later steps such as registration with
 * an ad container. The fields are overwritten on every call, so they describe only the most
 * recently inflated view.
 */
package com.soldelio.ads.viewbuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;

public abstract class AdsViewBuilderWithXmlLayout extends ViewBuilder {
    protected TextView headlineView;
    protected TextView bodyView;
    protected TextView callToActionView;
    protected TextView advertiserView;
    protected ImageView logoView;
    protected View mediaView;
    protected View adChoicesView;


    protected enum ADS_TYPE {
        CONTENT, APPINSTALL
    }

    protected final View inflateAdView(Context context, NativeAdStub stub, ADS_TYPE type) {
        int layoutId = getLayoutRes(type);
        // Inflating with a null root means the root's own layout_ attributes are ignored until a
        // caller adds it to a parent.
        ViewGroup adView = (ViewGroup) LayoutInflater.from(context)
                .inflate(layoutId, null, false);

        // The layout must contain ads_title, ads_body, ads_call_to_action, ads_advertiser and
        // ads_logo, or the calls on them fail on null.
        headlineView = ((TextView) adView.findViewById(R.id.ads_title));
        headlineView.setText(stub.title);
        bodyView = ((TextView) adView.findViewById(R.id.ads_body));
        bodyView.setText(stub.body);
        callToActionView = ((TextView) adView.findViewById(R.id.ads_call_to_action));
        callToActionView.setText(stub.callToAction);
        advertiserView = ((TextView) adView.findViewById(R.id.ads_advertiser));
        advertiserView.setText(stub.store);
        mediaView = adView.findViewById(R.id.media_view);

        if (type == ADS_TYPE.CONTENT) {
            // Content ads take the cover drawable first and a cover URL second; with neither, the
            // media view is left as inflated.
            if (stub.coverDrawable != null) {
                ((ImageView) mediaView).setImageDrawable(stub.coverDrawable);
            } else if (stub.coverImage != null) {
                Glide.with(IMEApplication.getAppContext()).load(stub.coverImage).into(((ImageView) mediaView));
            }

        }

        logoView = ((ImageView) adView.findViewById(R.id.ads_logo));
        // Icon priority is URL, then drawable; with neither the logo is GONE, so it takes no
        // space.
        if (stub.icon != null) {
            Glide.with(IMEApplication.getAppContext()).load(stub.icon.toString()).into(logoView);
            logoView.setVisibility(View.VISIBLE);
        } else {
            if (stub.iconDrawable != null) {
                logoView.setImageDrawable(stub.iconDrawable);
                logoView.setVisibility(View.VISIBLE);
            } else {
                logoView.setVisibility(View.GONE);
            }
        }

        // attach the ad choices view when the stub provides one.
        adChoicesView = stub.view;
        // addView throws if the ad choices view already has a parent, so it must not still be
        // attached elsewhere.
        if (stub.view != null) {
            LinearLayout layout = (LinearLayout) adView.findViewById(R.id.ads_chosier);
            layout.removeAllViews();
            layout.addView(stub.view);
            layout.setVisibility(View.VISIBLE);
        }
        return adView;
    }

    protected abstract int getLayoutRes(ADS_TYPE type);
}
