/*
 * Connects a progress bar, an image view and a text view to the skin loader's IWidgets callbacks.
 * Status updates switch which views are visible, and progress updates fill the bar.
 */
package com.soldelio.ui.dic;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldelio.skin.skinssfloader.IWidgets;

public class DicWidgets implements IWidgets {
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView textView;

    public DicWidgets(ProgressBar progressBar, ImageView imageView, TextView textView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public final void updateStatus(final IWidgets.Status status) {
        // States 0 and 2 show only the text view, and state 1 shows the progress bar and image.
        // Any other state leaves visibility as it was.
        switch (status.state) {
            case 0:
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                break;
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                break;
            case 2:
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void setProgress(final float v) {
        // The fraction becomes a percent and the cast truncates, so 0.427 gives 42 on a bar with
        // the default maximum of 100.
        progressBar.setProgress((int) (100 * v));
    }

}
