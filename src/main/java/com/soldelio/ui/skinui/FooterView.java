/*
 * Load-more footer row holding a progress bar and a retry text. showNoMore and showRetry switch
 * between these two views. A retry tap hands the stored page back to the caller's Retry and then
 * shows the spinner again.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;

import com.soldelio.ime.R;

public class FooterView {

    private Context context;
    public View view;
    /**
     * Set by showRetry; stays 0 until the first failure is reported.
     */
    public int retryPage;

    public FooterView(Context context, final Retry retry) {
        this.context = context;
        view = View.inflate(context, R.layout.footer_load_more, null);

        ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
        // On Jelly Bean and older, the indeterminate drawable is tinted with the primary colour in
        // code.
        if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            pb.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(context, R.color.colorPrimary),
                    PorterDuff.Mode.SRC_IN);
        }

        view.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs first; then the footer switches back to the spinner and hides
                // the retry text.
                retry.onRetry(retryPage);

                FooterView.this.view.setVisibility(View.VISIBLE);
                FooterView.this.view.findViewById(R.id.pb).setVisibility(View.VISIBLE);
                FooterView.this.view.findViewById(R.id.tv).setVisibility(View.GONE);
            }
        });
    }

    /** The last page has arrived: neither the progress bar nor the retry text shows. */
    public final void showNoMore() {
        view.findViewById(R.id.pb).setVisibility(View.GONE);
        view.findViewById(R.id.tv).setVisibility(View.GONE);
    }

    /** Loading page failed: the retry text replaces the progress bar and hands page back. */
    public final void showRetry(int page) {
        retryPage = page;
        // The whole footer is made visible as well, in case it had been hidden.
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.pb).setVisibility(View.GONE);
        view.findViewById(R.id.tv).setVisibility(View.VISIBLE);
    }

    public interface Retry {
        /**
         * @param first 是第几页的retry
         */
        void onRetry(int first);
    }
}
