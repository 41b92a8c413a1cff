/*
 * Shows a download's state on a status label, a retry icon and an optional progress container:
 * state 0 (initial) and 2 (failed) show the label, 1 (downloading) shows only the retry icon, and
 * 3 or 4 show only the progress container. Every handled state also sets the label's text through
 * setStatusText, even while the label is hidden, so it reads right once shown. Label strings are
 * resolved once in the constructor, and the context is held weakly; updateStatus does nothing
 * after it is collected.
 */
package com.soldelio.ui.sticker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.skin.skinssfloader.IWidgets;
import com.soldelio.ui.themedetail.views.DownloadDrawable;
import com.soldelio.utilities.LayoutUtils;

import java.lang.ref.WeakReference;

public class StickerDetailWidgets implements IWidgets {

    /**
     * Weak so this object keeps no screen alive; updateStatus only checks that it is still there.
     */
    private WeakReference<Context> contextRef;
    private final boolean isLayoutRtl;

    public TextView statusText;
    public DownloadDrawable progressDrawable;
    public ImageView retryIcon;
    private String downloadText;
    private String retryText;
    private String cancelText;
    private String cancelTextAlt;
    private String downloadTextAlt;
    public LinearLayout progressContainer;

    public StickerDetailWidgets(Context context) {
        contextRef = new WeakReference<Context>(context);

        isLayoutRtl = LayoutUtils.isLayoutRtl();

        // The alternate texts come from the same two resources as downloadText and cancelText.
        downloadText=context.getString(R.string.stick_widget_download);
        retryText=context.getString(R.string.stick_widget_retry);
        cancelText=context.getString(R.string.stick_widget_cancel);
        cancelTextAlt=context.getString(R.string.stick_widget_cancel);
        downloadTextAlt=context.getString(R.string.stick_widget_download);

    }

    /**
     * Picks one of the cached strings by state; unknown states leave the text as it was.
     */
    private void setStatusText(int state) {
        switch (state) {
            case 0://初始状态
                statusText.setText(downloadText);
                break;
            case 1://正在下载
                statusText.setText(cancelText);
                break;
            case 2://下载失败
                statusText.setText(retryText);
                break;
            case 3:
                statusText.setText(cancelTextAlt);
                break;
            case 4:
                statusText.setText(downloadTextAlt);
                break;
            default:
                break;
        }
    }

    @Override
    public final void updateStatus(Status status) {
        int state = status.state;
        Context context = contextRef.get();
        // Returning early leaves every view and the text untouched once the context is gone.
        if (context == null) {
            return;
        }
        // retryIcon and statusText are used unchecked, so both must be assigned before any update;
        // progressContainer may stay null and is then skipped.
        switch (state) {

            case 0://初始状态
                retryIcon.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.VISIBLE);
                if (progressContainer != null) {
                    progressContainer.setVisibility(View.INVISIBLE);
                }
                setStatusText(state);
                break;
            case 1://正在下载
                retryIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                if (progressContainer != null) {
                    progressContainer.setVisibility(View.INVISIBLE);
                }
                setStatusText(state);
                break;
            case 2://下载失败
                retryIcon.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.VISIBLE);
                if (progressContainer != null) {
                    progressContainer.setVisibility(View.INVISIBLE);
                }
                setStatusText(state);
                break;
            // States 3 and 4 set the same visibilities and differ only in label: cancel for 3,
            // download for 4.
            case 3:
                retryIcon.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                if (progressContainer != null) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
                setStatusText(state);
                break;
            case 4:
                retryIcon.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                if (progressContainer != null) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
                setStatusText(state);
                break;
            default:
                break;
        }
    }

}
