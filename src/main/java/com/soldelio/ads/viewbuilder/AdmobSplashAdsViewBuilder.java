/*
 * Builds splash-screen Admob ads from one cached view per ad kind. The first call for a kind
 * inflates its layout and registers the child views with the Admob container once. Later calls
 * only rewrite text and images from the new stub and return that same instance. A caller therefore
 * gets back the identical View for every stub of that kind, and images the new stub lacks can keep
 * what an earlier stub set.
 */
package com.soldelio.ads.viewbuilder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.utilities.BitmapUtil;

import javax.annotation.Nonnull;

public class AdmobSplashAdsViewBuilder extends ViewBuilder {

    private Context context;
    /**
     * Lazily inflated on the first content-style call and kept for every later one.
     */
    private NativeContentAdView mContentAdView;
    private NativeAppInstallAdView mAppInstallAdView;

    public AdmobSplashAdsViewBuilder(@Nonnull Context context) {
        this.context = context;
    }

    @MainThread
    @Override
    public final View createView(NativeAdStub stub) {
        // Only APP_INSTALL uses the install view; every other type, CONTENT included, goes to the
        // content branch.
        if (stub.type == NativeAdStub.AdsType.APP_INSTALL) {
            Context innerContext = context;
            // Child lookups and registration happen only at inflation, so later calls reach the
            // children through the registered getters.
            if (mAppInstallAdView == null) {
                mAppInstallAdView = (NativeAppInstallAdView) View.inflate(innerContext, R.layout.admob_slash_app_ads_layout, null);
                mAppInstallAdView.setHeadlineView(mAppInstallAdView.findViewById(R.id.ads_title));
                mAppInstallAdView.setBodyView(mAppInstallAdView.findViewById(R.id.ads_body));
                mAppInstallAdView.setCallToActionView(mAppInstallAdView.findViewById(R.id.ads_action));
                mAppInstallAdView.setIconView(mAppInstallAdView.findViewById(R.id.ads_icon));
                MediaView mediaView = mAppInstallAdView.findViewById(R.id.preview);
                mAppInstallAdView.setMediaView(mediaView);
            }

            ((TextView) mAppInstallAdView.getHeadlineView()).setText(stub.title);
            ((TextView) mAppInstallAdView.getBodyView()).setText(stub.body);
            ((Button) mAppInstallAdView.getCallToActionView()).setText(stub.callToAction);
            // With no icon URL the icon view is left untouched and keeps the image of the previous
            // install stub.
            if (stub.icon != null) {
                // Glide is given the application context, so the load is tied to the app lifecycle
                // rather than to any one screen.
                Glide.with(IMEApplication.getAppContext()).load(stub.icon.toString()).into(((ImageView) mAppInstallAdView.getIconView()));
            } else {
                if (SLog.isDebug()) SLog.d("adsdebug", "icon is null in app ads." + stub.icon);
            }


            return mAppInstallAdView;

        } else {
            Context innerContext = context;
            if (mContentAdView == null) {
                mContentAdView = (NativeContentAdView) View.inflate(innerContext, R.layout.admob_slash_content_ads_layout, null);
                mContentAdView.setHeadlineView(mContentAdView.findViewById(R.id.ads_title));
                mContentAdView.setImageView(mContentAdView.findViewById(R.id.preview));
                mContentAdView.setBodyView(mContentAdView.findViewById(R.id.ads_body));
                mContentAdView.setCallToActionView(mContentAdView.findViewById(R.id.ads_action));
                mContentAdView.setLogoView(mContentAdView.findViewById(R.id.ads_icon));
                mContentAdView.setAdvertiserView(mContentAdView.findViewById(R.id.ads_advertiser));
            }

            ((TextView) mContentAdView.getHeadlineView()).setText(stub.title);
            ((TextView) mContentAdView.getBodyView()).setText(stub.body);
            ((TextView) mContentAdView.getCallToActionView()).setText(stub.callToAction);
            ((TextView) mContentAdView.getAdvertiserView()).setText(stub.store);

            // Without a cover drawable both preview images keep what an earlier stub set; this
            // branch never loads the cover from a URL.
            if (stub.coverDrawable != null) {
                ((ImageView) mContentAdView.findViewById(R.id.preview)).setImageDrawable(stub.coverDrawable);
                // The cover is converted to a bitmap and blurred on the calling thread, and the
                // blurred copy fills the background preview.
                Bitmap bitmap = BitmapUtil.toBitmap(stub.coverDrawable);
                Bitmap blurbp = BitmapUtil.blur(bitmap, 0.5f, 20);
                ((ImageView) mContentAdView.findViewById(R.id.blurpreview)).setImageBitmap(blurbp);
            }
            // With no icon URL the icon image is cleared and a default background drawable shows
            // in its place.
            if (stub.icon != null) {
                Glide.with(IMEApplication.getAppContext()).load(stub.icon.toString()).into(((ImageView) mContentAdView.findViewById(R.id.ads_icon)));
            } else {
                ((ImageView) mContentAdView.findViewById(R.id.ads_icon)).setImageDrawable(null);
                ((mContentAdView.findViewById(R.id.ads_icon))).setBackgroundResource(R.drawable.slash_ads_default_icon);
                if (SLog.isDebug()) SLog.d("adsdebug", "icon is null in content ads." + stub.icon);
            }
            return mContentAdView;

        }
    }

}
