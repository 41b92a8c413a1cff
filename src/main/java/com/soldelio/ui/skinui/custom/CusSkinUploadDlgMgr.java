/*
 * Shows a progress dialog while a custom skin is being submitted. prepareView inflates the content
 * once and must run before showDialog, which wraps that content in a new AlertDialog whenever none
 * is showing. dismissDialog hides it. Outside taps are ignored, but a cancel, such as the back
 * key, still reaches the supplied cancel listener.
 */
package com.soldelio.ui.skinui.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldelio.ime.R;

/**
 * 自定义皮肤上传对话框管理器
 */
public class CusSkinUploadDlgMgr {
    private Context context;
    private DialogInterface.OnCancelListener cancelListener;
    private Dialog dialog;
    ProgressBar progressBar;
    View dialogView;

    public CusSkinUploadDlgMgr(Context context, DialogInterface.OnCancelListener cancelListener) {
        this.context = context;
        this.cancelListener = cancelListener;
    }

    public final void prepareView() {
        View view = dialogView = View.inflate(context, R.layout.dialog_upload_progress, null);

        TextView tv = (TextView) view.findViewById(R.id.tv);
        // The sans-serif-medium family is only requested from API 21 on; older devices keep the
        // default typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
        tv.setText(R.string.custom_skin_wait_submitting);

        progressBar = (ProgressBar) dialogView.findViewById(R.id.pb);
    }

    public final void showDialog() {
        // Returning early prevents a second dialog from stacking on top of one that is still
        // visible.
        if (dialog != null && dialog.isShowing()) return;

        // A dismissed dialog leaves the view attached to its old parent, and adding a view that
        // still has a parent throws IllegalStateException, so the view is detached first.
        if (dialogView != null && dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeAllViews();
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .setOnCancelListener(cancelListener)
                .create();
        // Requested before show(), because window features cannot be requested once the dialog's
        // content has been installed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        this.dialog = dialog;
    }


    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
