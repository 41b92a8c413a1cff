/*
 * Loading dialog shown during export. onCreate inflates the progress layout, starts the
 * indeterminate frame animation on its image, and shows a message when one is set.
 */
package com.soldelio.ui.skinui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelio.ime.R;

    class CustomSkinActivity$LoadingDialog extends Dialog {
    final CustomSkinActivity activity;
    private String message;
    private Context context;

    public CustomSkinActivity$LoadingDialog(CustomSkinActivity activity, Context context) {
        // The dialog builds its window from the passed context, while the animation drawable is
        // read from the activity's resources.
        super(context);
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.progress_dialog);
        ImageView imageView = (ImageView) this.findViewById(R.id.img);
        // The drawable must be an AnimationDrawable for this cast. It is set on the view before
        // start is called.
        AnimationDrawable animationDrawable = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.progress_dialog_indeterminate);
        imageView.setImageDrawable(animationDrawable);
        animationDrawable.start();
        TextView messageTextView = (TextView) findViewById(R.id.message);
        if (this.message != null) {
            messageTextView.setText(this.message);
        }
    }
}
