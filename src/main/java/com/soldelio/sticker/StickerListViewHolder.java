package com.soldelio.sticker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.ui.sticker.StickerWidgets;
import com.soldelio.ui.themedetail.views.DownloadDrawable;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.CompatibilityUtils;

/**
 * Holds either the ad header (view type 0, with all fields left null) or a sticker row (view type
 * 1).
 */
public class StickerListViewHolder extends RecyclerView.ViewHolder {
    private Context context;

    ImageView iconView;
    TextView titleView;
    TextView summaryView;
    TextView lengthView;
    LinearLayout downloadButton;
    ImageView usedIcon;

    LinearLayout progressLayout;
    ImageView progressDrawView;
    View drawableView;

    StickerWidgets widgets;

    public StickerListViewHolder(Context context, View view, int viewType) {
        super(view);

        this.context = context;
        // The header wraps the ad manager's root view and needs no child lookups.
        if(viewType == 0) {
        } else if(viewType == 1) {
            iconView = view.findViewById(R.id.iv_sticker_icon);

            titleView = view.findViewById(R.id.tv_sticker_title);
            summaryView = view.findViewById(R.id.tv_sticker_summary);
            lengthView = view.findViewById(R.id.tv_sticker_length);


            downloadButton = view.findViewById(R.id.btn_sticker_down);

            usedIcon = view.findViewById(R.id.iv_sticker_used);

            this.progressLayout = view.findViewById(R.id.iv_stick_progress);
            this.progressDrawView = view.findViewById(R.id.iv_stick_progress_draw);
            this.drawableView = view.findViewById(R.id.btn_drawable_view);

            // The widgets switch these views by download status, so they must point at this row's
            // own views.
            widgets = new StickerWidgets(this.context);
            widgets.downloadContainer = downloadButton;
            widgets.retryIcon = usedIcon;
            widgets.progressContainer = progressLayout;
            widgets.cancelIcon = progressDrawView;

            DownloadDrawable progressDrawable = new DownloadDrawable(
                    this.context, CommonUtils.dpToPx(this.context, 10),
                    "", summaryView.getTypeface());
            progressDrawable.cancelText = context.getText(R.string.dialog_cancel).toString();
            progressDrawable.paddingHorizontal = CommonUtils.dpToPx(context, 4);
            progressDrawable.paddingVertical = CommonUtils.dpToPx(context, 4);
            // The stroke width is one dp converted to pixels, plus one pixel.
            progressDrawable.strokeWidth = CommonUtils.dpToPx(context, 1) + 1;
            widgets.progressDrawable = progressDrawable;

            CompatibilityUtils.setDrawable(progressDrawView, progressDrawable);
        }
    }

}
