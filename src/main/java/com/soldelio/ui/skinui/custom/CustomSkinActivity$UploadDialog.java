/*
 * Upload progress dialog. onCreate inflates its layout, sets the message text and exposes the
 * progress bar through a field. The upload listener and the progress runnables read that field, so
 * it stays null until the dialog has been created.
 */
package com.soldelio.ui.skinui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldelio.ime.R;

    class CustomSkinActivity$UploadDialog extends Dialog {
    final CustomSkinActivity activity;
    ProgressBar progressBar;

    public CustomSkinActivity$UploadDialog(CustomSkinActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_upload_progress_dialog);
        TextView messageTextView = (TextView) this.findViewById(R.id.message);
        // The sans-serif-medium family is available from Lollipop on, so older versions keep the
        // default typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            messageTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
        messageTextView.setText(R.string.upload_theme);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }
}
