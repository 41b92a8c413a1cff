/*
 * PopupWindow that sends photo and close clicks to an EventViewModel. Its view fields are public
 * and are not set by the constructor. It also carries Glide request options for loading images,
 * and two static device helpers: a manufacturer or model check and a status bar height lookup.
 */
package com.soldelio.utilities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.event.EventViewModel;
import com.soldelio.ime.R;

public class EventDialog extends PopupWindow {

    public final Context context;
    public View contentView;
    public ImageView closeButton;
    public ImageView photoView;
   public View bannerView;

    private final EventViewModel viewModel;
    /**
     * Decoded images are cached on disk but never in memory, and the same drawable shows while
     * loading and on error.
     */
    public final RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .skipMemoryCache(true)
            .error(R.drawable.card_background)
            .placeholder(R.drawable.card_background);

    public EventDialog(Context context, final EventViewModel viewModel) {
        super(context);
        this.context = context;
        this.viewModel = viewModel;
    }

    /**
     * Case-insensitive match of Build.MANUFACTURER against a fixed list of names, plus one
     * Build.MODEL name; any other device returns false.
     */
    public static boolean isSpecialDevice() {
        return "Xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                || "Galaxy Nexus".equalsIgnoreCase(android.os.Build.MODEL)
                || "Nokia".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                || "Sony".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                || "Samsung".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                || "OnePlus".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                || "Huawei".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                || "GiONEE".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                || "HTC".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the status_bar_height id from the platform's internal dimen class by reflection
        // and converts it to pixels; any failure returns -1.
        int result = -1;
        try {
            final Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            final Object dimenInstance = dimenClass.newInstance();
            final int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Both branches dismiss the popup before calling the view model and both end with
            // showDialog(). The photo branch calls onEventClicked(false), the close branch reports
            // the windowclose event, and other ids do nothing.
            switch (v.getId()) {
                case R.id.iv_dialog_event_photo:
                    EventDialog.this.dismiss();
                    viewModel.onEventClicked(false);
                    viewModel.showDialog();
                    break;
                case R.id.iv_dialog_event_close:
                    EventDialog.this.dismiss();
                    EventViewModel.reportEvent("windowclose");
                    viewModel.showDialog();
                    break;
            }
        }
    };

}
