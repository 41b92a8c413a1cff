/*
 * Builds the splash ad view for any network from one cached layout. The first call inflates it and
 * stores its children in fields. Each call then rewrites those children from the stub and returns
 * the same root, so an icon, cover or ad choices view the stub lacks keeps the earlier ad's
 * content. The cover comes from a drawable, converted and blurred on the calling thread, or else
 * from a URL that Glide loads twice, once plain and once blurred.
 */
package com.soldelio.ads.viewbuilder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.base.glide.FastBlurBitmapTransformation;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.utilities.BitmapUtil;

import javax.annotation.Nonnull;

public class CommonSplashAdsViewBuilder extends ViewBuilder {

    private Context context;

    private LinearLayout mRootView;
    private ImageView previewView;
    private ImageView blurPreviewView;
    private ImageView iconView;
    private LinearLayout adChoiceContainer;
    private TextView headlineText;
    private TextView bodyText;
    private Button callToActionButton;

    public CommonSplashAdsViewBuilder(@Nonnull Context context) {
        this.context = context;
    }

    @MainThread
    @Override
    public final View createView(NativeAdStub stub) {
        if (mRootView == null) {
            mRootView = (LinearLayout) View.inflate(context, R.layout.common_slash_ads_layout, null);
            previewView = mRootView.findViewById(R.id.preview);/*content ads的图片*/
            adChoiceContainer = mRootView.findViewById(R.id.adchoiceview);/*ad choice*/
            blurPreviewView = mRootView.findViewById(R.id.blurpreview);
            iconView = mRootView.findViewById(R.id.ads_icon);
            headlineText = mRootView.findViewById(R.id.ads_title);
            bodyText = mRootView.findViewById(R.id.ads_body);
            callToActionButton = mRootView.findViewById(R.id.ads_action);
        }
        if (stub.icon != null) {
            Glide.with(IMEApplication.getAppContext()).load(stub.icon.toString()).into(iconView);
        }
        if (stub.coverDrawable != null) {
            // Pending Glide loads on both previews are cleared first, so a URL load started for an
            // earlier stub cannot finish later and replace the bitmaps set here.
            Glide.with(IMEApplication.getAppContext()).clear(previewView);
            Glide.with(IMEApplication.getAppContext()).clear(blurPreviewView);
            Bitmap bitmap = BitmapUtil.toBitmap(stub.coverDrawable);
            previewView.setImageBitmap(bitmap);
            Bitmap blurbp = BitmapUtil.blur(bitmap, 0.5f, 20);
            blurPreviewView.setImageBitmap(blurbp);
        } else if (stub.coverImage != null) {
            // Each into call replaces any earlier request on the same view, so a newer stub's
            // cover wins over an older one.
            Glide.with(IMEApplication.getAppContext()).asBitmap().load(stub.coverImage.toString()).into(previewView);
            Glide.with(IMEApplication.getAppContext()).asBitmap().apply(new RequestOptions().transform(new FastBlurBitmapTransformation())).load(stub.coverImage.toString()).into(blurPreviewView);
        }
        callToActionButton.setText(stub.callToAction);
        bodyText.setText(stub.body);
        headlineText.setText(stub.title);
        // Without an ad choices view the container keeps the one an earlier stub added.
        if (stub.view != null) {
            adChoiceContainer.removeAllViews();
            adChoiceContainer.addView(stub.view);
        }
        return mRootView;
    }

}
