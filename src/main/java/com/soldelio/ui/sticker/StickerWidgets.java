/*
 * Shows a download's state on four views and a cached label: state 0 (initial) and 2 (failed) show
 * the download container, 1 (downloading) shows the progress container with the cancel icon, and 3
 * or 4 show only the retry icon. Each handled state sets all four visibilities, so the result does
 * not depend on the prior state. setProgress writes a value onto the progress drawable and asks it
 * to redraw.
 */
package com.soldelio.ui.sticker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldelio.ime.R;
import com.soldelio.skin.skinssfloader.IWidgets;
import com.soldelio.ui.themedetail.views.DownloadDrawable;
import com.soldelio.utilities.LayoutUtils;

public class StickerWidgets implements IWidgets {

    public DownloadDrawable progressDrawable;
    public ImageView retryIcon;
    public ImageView cancelIcon;
    private final boolean isLayoutRtl;

    public String statusText;
    /**
     * Label for the current state, download, cancel or retry; updateStatus writes here and leaves
     * the public statusText untouched.
     */
    private String statusTextCache;
    private Context context;

    public LinearLayout downloadContainer;
    public LinearLayout progressContainer;


    public StickerWidgets(Context context) {
        this.context = context;

        isLayoutRtl = LayoutUtils.isLayoutRtl();
    }

    @Override
    public final void updateStatus(Status status) {
        // No null checks: context and all four view fields must be assigned before the first call.
        switch (status.state) {

            case 0://初始状态
                progressContainer.setVisibility(View.INVISIBLE);
                cancelIcon.setVisibility(View.INVISIBLE);
                downloadContainer.setVisibility(View.VISIBLE);
                retryIcon.setVisibility(View.INVISIBLE);
                statusTextCache=context.getString(R.string.stick_widget_download);
                break;
            case 1://正在下载
                progressContainer.setVisibility(View.VISIBLE);
                cancelIcon.setVisibility(View.VISIBLE);
                downloadContainer.setVisibility(View.INVISIBLE);
                retryIcon.setVisibility(View.INVISIBLE);
                statusTextCache=context.getString(R.string.stick_widget_cancel);
                break;
            case 2://下载失败
                progressContainer.setVisibility(View.INVISIBLE);
                cancelIcon.setVisibility(View.INVISIBLE);
                downloadContainer.setVisibility(View.VISIBLE);
                retryIcon.setVisibility(View.INVISIBLE);
                statusTextCache=context.getString(R.string.stick_widget_retry);
                break;
            case 3:
                progressContainer.setVisibility(View.INVISIBLE);
                cancelIcon.setVisibility(View.INVISIBLE);
                downloadContainer.setVisibility(View.INVISIBLE);
                retryIcon.setVisibility(View.VISIBLE);
                statusTextCache=context.getString(R.string.stick_widget_cancel);
                break;
            case 4:
                progressContainer.setVisibility(View.INVISIBLE);
                cancelIcon.setVisibility(View.INVISIBLE);
                downloadContainer.setVisibility(View.INVISIBLE);
                retryIcon.setVisibility(View.VISIBLE);
                statusTextCache=context.getString(R.string.stick_widget_cancel);
                break;
            // Unknown states change nothing.
            default:
                break;
        }
    }

    /**
     * progressDrawable must be set first; invalidateSelf requests a redraw with the new value.
     */
    public final void setProgress(float progress) {
        progressDrawable.progress = progress;
        progressDrawable.invalidateSelf();
    }

}
