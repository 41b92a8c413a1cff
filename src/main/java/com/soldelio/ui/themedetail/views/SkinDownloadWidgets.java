/*
 * Connects a skin download to its button views: setProgress pushes the fraction into a
 * DownloadDrawable and redraws it, and updateStatus switches to a retry label on failure. textView
 * and iconView are public fields that must be assigned before createDrawable or updateStatus runs,
 * and setDrawable must receive a DownloadDrawable before setProgress is called.
 */
package com.soldelio.ui.themedetail.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.skin.skinssfloader.IWidgets;

public class SkinDownloadWidgets implements IWidgets {
    // TODO: inject dependency
    private Context context;
    public TextView textView;
    public ImageView iconView;

    private DownloadDrawable drawable;

    public SkinDownloadWidgets(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        this.drawable = (DownloadDrawable) drawable;
    }

    @Override
    public final void updateStatus(Status status) {

        // 2: download failed
        if (status.state == 2) {
            iconView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(context.getString(R.string.dict_retry));
        }
    }

    @Override
    public final void setProgress(final float progress) {
        float target = progress;
        // Negative progress is raised to 0; values above 1 pass through unchanged.
        if (target < 0.0f) {
            target = 0.0f;
        }
        drawable.progress = target;
        drawable.invalidateSelf();
    }

    public final DownloadDrawable createDrawable() {
        // TODO: better resource retrieval
        final String text = context.getString(R.string.skin_download_cancel);
        // Takes its size and typeface from textView and shows the cancel string in upper case.
        return new DownloadDrawable(context, (int) textView.getTextSize(), text.toUpperCase(), textView.getTypeface());
    }

}
