/*
 * Shows download status on a progress bar, a button and a text view. Each numeric state is mapped
 * to which of them are visible and what the text says. setProgress turns a fraction into an
 * integer progress value.
 */
package com.soldelio.ui.sticker;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldelio.ime.IMEApplicationContext;
import com.soldelio.ime.R;
import com.soldelio.skin.skinssfloader.IWidgets;

public class DictWidgets implements IWidgets {
    private ProgressBar progressBar;
    private Button button;
    private TextView textView;

    public DictWidgets(ProgressBar progressBar, Button button, TextView textView) {
        this.progressBar = progressBar;
        this.button = button;
        this.textView = textView;
    }

    @Override
    public final void updateStatus(IWidgets.Status status) {
        // States 0 and 2 show the failure text. State 1 shows the progress bar and button. States
        // 3 and 4 show the apply text. Any other state leaves the views unchanged.
        switch (status.state) {
            case 0:
            case 2:
                progressBar.setVisibility(View.INVISIBLE);
                button.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(IMEApplicationContext.getContext().getText(R.string.downloadFailed));
                break;
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                progressBar.setVisibility(View.INVISIBLE);
                button.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(IMEApplicationContext.getContext().getText(R.string.apply));
                break;
            case 4:
                progressBar.setVisibility(View.INVISIBLE);
                button.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(IMEApplicationContext.getContext().getText(R.string.apply));
                break;
            default:
                break;
        }
    }

    @Override
    public final void setProgress(float f) {
        // The fraction is scaled by 100 and truncated, so 0.42 gives 42 and 0.999 gives 99.
        progressBar.setProgress((int) (f * 100));
    }
}
