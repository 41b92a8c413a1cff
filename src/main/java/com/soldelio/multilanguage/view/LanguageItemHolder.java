/*
 * Holds the child views of one language list row and looks up only the views its row type has.
 * Title rows get a single text view. Local rows get name, check, layout chooser and delete
 * controls. Download rows get name, a download or update button and a progress area. The adaptor
 * fills these fields when binding and calls updateProgress or hideProgress to switch a download
 * row between its button and its progress indicator.
 */
package com.soldelio.multilanguage.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.multilanguage.Language;
import com.soldelio.skin.skinssfloader.IWidgets;
import com.soldelio.ui.sticker.NewDictWidgets;
import com.soldelio.ui.themedetail.views.DownloadDrawable;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.CompatibilityUtils;

public class LanguageItemHolder extends RecyclerView.ViewHolder {
    /**
     * 分组标题
     */
    public TextView titleView;
    public TextView nameView;
    public CheckBox checkBox;
    public ViewGroup checkContainer;
    public TextView keyboardTitle;
    public ViewGroup keyboardContainer;
    public ImageView deleteButton;

    public ViewGroup downloadButton;
    public TextView updateText;
    public LinearLayout progressContainer;

    public NewDictWidgets downloadWidgets;

    private int layoutType;

    private ImageView progressImage;

    /**
     * Language last bound by the adaptor; partial rebinds read it to find the row's download
     * state.
     */
    Language language;


    /**
     * value is the adaptor's view type and must match the inflated layout, since each branch looks
     * up IDs found in that layout; types 4 and 5, and any type other than 0 to 3 and 6, take the
     * download-row branch.
     */
    public LanguageItemHolder(Context context, View view, int value) {
        super(view);
        this.layoutType = value;
        if (SLog.isDebug()) {
            SLog.debug("samgray", "LanguageItemHolder" + " initView");
        }

        // The field starts null, so each holder, title rows included, gets its own widgets object.
        if (this.downloadWidgets == null) {
            this.downloadWidgets = new NewDictWidgets(context);
        }

        if (this.layoutType != 0 && this.layoutType != 1 && this.layoutType != 2) {
            if (this.layoutType == 3) {
                this.nameView = (TextView) view.findViewById(R.id.item_dict_local_title);
                this.checkBox = (CheckBox) view.findViewById(R.id.item_dict_local_check);
                this.checkContainer = (ViewGroup) view.findViewById(R.id.item_dict_local_check_container);
                this.keyboardTitle = (TextView) view.findViewById(R.id.item_dict_local_keyboard_title);
                this.keyboardContainer = (ViewGroup) view.findViewById(R.id.item_dict_local_keyboard_title_contianer);
                this.deleteButton = (ImageView) view.findViewById(R.id.item_dict_local_delete);
            } else {
                this.nameView = (TextView) view.findViewById(R.id.item_dict_online_title);
                this.deleteButton = (ImageView) view.findViewById(R.id.item_dict_local_delete);
                if (this.layoutType == 6) {
                    this.downloadButton = (ViewGroup) view.findViewById(R.id.btn_dict_update);
                    this.updateText = (TextView) view.findViewById(R.id.tv_dict_update);
                    this.checkBox = (CheckBox) view.findViewById(R.id.item_dict_local_check);
                    this.checkContainer = (ViewGroup) view.findViewById(R.id.item_dict_local_check_container);
                } else {
                    this.downloadButton = (ViewGroup) view.findViewById((R.id.btn_dict_down));
                }

                this.progressContainer = (LinearLayout) view.findViewById(R.id.iv_dict_progress);
                this.progressImage = (ImageView) view.findViewById(R.id.iv_dict_progress_draw);
                // The widgets object drives the progress container and image directly, so
                // updateProgress only needs to set status and fraction.
                this.downloadWidgets.progressContainer = this.progressContainer;
                this.downloadWidgets.retryIcon = this.progressImage;
                // The progress background is sized in dp, uses the name view's typeface and is
                // labelled with the cancel string, which matches the tap-to-cancel action the
                // adaptor wires to this container.
                DownloadDrawable progressIndicator = new DownloadDrawable(context, CommonUtils.dpToPx(context, 10.0F), "", this.nameView.getTypeface());
                progressIndicator.text = context.getText(R.string.dialog_cancel).toString();
                progressIndicator.cornerRadius = CommonUtils.dpToPx(context, 4.0F);
                progressIndicator.innerRadius = CommonUtils.dpToPx(context, 4.0F);
                progressIndicator.strokeWidth = CommonUtils.dpToPx(context, 1.0F);
                this.downloadWidgets.progressDrawable = progressIndicator;
                CompatibilityUtils.setBackground(this.progressContainer, progressIndicator);
            }

        } else {
            this.titleView = (TextView) view.findViewById(R.id.dict_list_view_title);
        }

    }

    /**
     * Valid only for download-type holders; on title and local rows these views are null.
     */
    public final void hideProgress() {
        this.progressContainer.setVisibility(View.GONE);
        this.progressImage.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless the holder has a download button, which types 4 to 6 have. Otherwise it
     * swaps the button for the progress area, sets widget status 1 and passes progress as a
     * fraction: 40 becomes 0.4f, and the float cast keeps the division from truncating to 0.
     */
    public final void updateProgress(int progress) {
        if (this.downloadWidgets != null && this.downloadButton != null) {
            if (SLog.isDebug()) {
                SLog.debug("MultiLanguage_holder", "updateProgress " + progress);
            }

            this.downloadButton.setVisibility(View.GONE);
            this.downloadWidgets.downloadContainer = this.downloadButton;
            this.progressContainer.setVisibility(View.VISIBLE);
            this.progressImage.setVisibility(View.VISIBLE);
            IWidgets.Status status = new IWidgets.Status();
            status.state = 1;
            this.downloadWidgets.updateStatus(status);
            this.downloadWidgets.setProgress((float) progress / 100.0F);
        }

    }
}
