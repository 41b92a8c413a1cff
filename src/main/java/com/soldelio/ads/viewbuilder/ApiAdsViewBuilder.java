/*
 * Inflates a new default_ads_item layout for each stub, fills the title, body and button text, and
 * loads the cover and icon through Glide with fallback images when a load fails.
 */
package com.soldelio.ads.viewbuilder;

import android.content.Context;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ime.R;

public class ApiAdsViewBuilder extends ViewBuilder {

    private Context context;

    public ApiAdsViewBuilder(Context context) {
        this.context = context;
    }

    @Override
    @MainThread
    public final View createView(NativeAdStub stub) {

        View appInstalledAdView = View.inflate(context, R.layout.default_ads_item, null);

        Button ctaButton = (Button) appInstalledAdView.findViewById(R.id.appinstall_call_to_action);
        ctaButton.setText(stub.callToAction);
        // Not clickable, so the button does not consume taps and they reach the enclosing views.
        ctaButton.setClickable(false);

        TextView headerText = (TextView) appInstalledAdView.findViewById(R.id.appinstall_headline);
        headerText.setText(stub.title);

        TextView bodyText = (TextView) appInstalledAdView.findViewById(R.id.appinstall_descprition);
        bodyText.setText(stub.body);

        ImageView mediaView = (ImageView) appInstalledAdView.findViewById(R.id.appinstall_media);
        ImageView iconView = (ImageView) appInstalledAdView.findViewById(R.id.appinstall_app_icon);


        // Both image views are optional in the layout; a missing one just skips its load.
        if (mediaView != null)
            Glide.with(context).load(stub.coverImage).apply(new RequestOptions().error(R.drawable.default_ads_image)).into(mediaView);

        // The icon is passed to Glide as is, while the cover uses coverImage; each shows its own
        // error drawable when loading fails.
        if (iconView != null)
            Glide.with(context).load(stub.icon).apply(new RequestOptions().error(R.drawable.default_ads_icon)).into(iconView);

        return appInstalledAdView;
    }

}
