/*
 * Adds download feedback to a sound item: a progress layout holding a progress bar, and an
 * indicator marking bundles that are not stored locally. initViews and bindBundle run the parent's
 * version first, then find or toggle these extra views, so initViews must have run before any
 * binding or progress call. Progress updates swap the indicator for the progress layout, and the
 * finish callback resets the bar and brings the indicator back.
 */
package com.soldelio.keyboard.views.settingPanel.sound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.sound.service.SoundBundle;
import com.soldelio.sound.views.ProgressBarView;
import com.soldelio.utilities.CommonUtils;

/**
 * Sound item view with a download progress layout and a remote indicator.
 */
public class SoundItemFullView extends SoundItemView {
    private final String TAG = SoundItemFullView.class.getSimpleName();
    private View downloadingLayout;
    private ProgressBarView progressBar;
    private View remoteIndicator;

    public SoundItemFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        downloadingLayout = findViewById(R.id.downloading_layout);
        progressBar = (ProgressBarView) findViewById(R.id.view);
        remoteIndicator = findViewById(R.id.sound_remote_indicator);
    }

    @Override
    protected final void bindBundle(SoundBundle bundle) {
        super.bindBundle(bundle);

        // A null bundle counts as not remote, so the indicator is hidden.
        final boolean isRemote = null != bundle && !bundle.isLocal;
        remoteIndicator.setVisibility(isRemote ? View.VISIBLE : View.GONE);
    }

    private void showDownloading() {
        downloadingLayout.setVisibility(View.VISIBLE);
        remoteIndicator.setVisibility(View.GONE);
    }

    private void hideDownloading() {
        downloadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected final void onDownloadFinished() {
        CommonUtils.notifyDownloadStopped(getContext());
        // Resetting with 0 shows the progress layout again, so the hide below must come after it.
        updateDownloadingProgress(0);
        downloadingLayout.setVisibility(View.GONE);
        remoteIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void updateDownloadingProgress(int progress) {
        if (SLog.isEnabled()) {
            SLog.debug(TAG, "updateDownloadingProgress, progress = " + progress);
        }
        // Example: 0 shows the layout, hides the indicator and recurses with 10, which reaches the
        // else branch and sets the bar to 10; 55 sets the bar to 55; 100 or -1 hides the layout.
        if (progress == 0) {
            // a fresh download starts with a small visible progress
            showDownloading();
            updateDownloadingProgress(10);
            return;
        }
        if (progress >= 100 || progress < 0) {
            hideDownloading();
        } else {
            progressBar.setCurrentProgress(progress);
        }
    }
}
