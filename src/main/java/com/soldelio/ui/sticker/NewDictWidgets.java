/*
 * Shows a download's state on three views: updateStatus maps state 0 (initial) and 2 (failed) to
 * the download container, 1 (downloading) to the progress container and retry icon, and 3 or 4 to
 * all three hidden, keeping the matching label in statusText. setProgress writes a value onto the
 * progress drawable and asks it to redraw. The public view fields and progressDrawable must be
 * assigned by the owner before either call.
 */
package com.soldelio.ui.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldelio.ime.R;
import com.soldelio.skin.skinssfloader.IWidgets;
import com.soldelio.ui.themedetail.views.DownloadDrawable;
import com.soldelio.utilities.LayoutUtils;

public class NewDictWidgets implements IWidgets {

    public DownloadDrawable progressDrawable;
    public ImageView retryIcon;
    private final boolean isLayoutRtl;

    private String statusText;
    private Context context;

    public LinearLayout progressContainer;
    public ViewGroup downloadContainer;


    public NewDictWidgets(Context context) {
        this.context = context;

        isLayoutRtl = LayoutUtils.isLayoutRtl();
    }

    @Override
    public final void updateStatus(Status status) {
        switch (status.state) {
            case 0://初始状态
                // Each case is wrapped so a null view field or failed lookup is swallowed; calls
                // after the failing one are skipped, e.g. a null retryIcon in state 0 leaves
                // downloadContainer and statusText as they were.
                try {
                    progressContainer.setVisibility(View.INVISIBLE);
                    retryIcon.setVisibility(View.INVISIBLE);
                    downloadContainer.setVisibility(View.VISIBLE);
                    statusText= context.getString(R.string.stick_widget_download);

                } catch (Exception e) {
                }
                break;
            case 1://正在下载
                try {
                    progressContainer.setVisibility(View.VISIBLE);
                    retryIcon.setVisibility(View.VISIBLE);
                    downloadContainer.setVisibility(View.INVISIBLE);
                    statusText=context.getString(R.string.stick_widget_cancel);

                } catch (Exception e) {
                }
                break;
            case 2://下载失败
                try {
                    progressContainer.setVisibility(View.INVISIBLE);
                    retryIcon.setVisibility(View.INVISIBLE);
                    downloadContainer.setVisibility(View.VISIBLE);
                    statusText=context.getString(R.string.stick_widget_retry);

                } catch (Exception e) {
                }
                break;

            // States 3 and 4 hide every view and set the cancel label.
            case 3:
                try {
                    progressContainer.setVisibility(View.INVISIBLE);
                    retryIcon.setVisibility(View.INVISIBLE);
                    downloadContainer.setVisibility(View.INVISIBLE);
                    statusText=context.getString(R.string.stick_widget_cancel);

                } catch (Exception e) {
                }
                break;
            case 4:
                try {
                    progressContainer.setVisibility(View.INVISIBLE);
                    retryIcon.setVisibility(View.INVISIBLE);
                    downloadContainer.setVisibility(View.INVISIBLE);
                    statusText=context.getString(R.string.stick_widget_cancel);

                } catch (Exception e) {
                }
                break;
            // Unknown states change nothing.
            default:
                break;
        }
    }


    /**
     * Unguarded: progressDrawable must be set first. invalidateSelf asks the drawable's callback
     * to redraw with the new value.
     */
    public final void setProgress(float percent) {
        progressDrawable.progress = percent;
        progressDrawable.invalidateSelf();
    }
}
