/*
 * Keeps one custom dialog at a time in static fields. Each create method builds a Dialog from a
 * layout, stores the views it finds and attaches one shared click listener. The setters then
 * change those stored views, and dismissDialog() closes the dialog and clears all of the state.
 * Clicks are routed by view id to the single DialogListener registered with setDialogListener().
 * Two more methods show stand-alone AlertDialogs that use none of this state. Nothing is
 * synchronized, and the fields hold views, which Android lets only the UI thread touch.
 */
package com.soldelio.utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;

public class DialogUtils {

    /**
     * Shared by every create method; a new create call replaces it without dismissing the previous
     * dialog.
     */
    private static Dialog dialog = null;
    private static TextView negativeView;
    private static TextView positiveView;
    private static TextView titleView;
    private static TextView messageView;
    private static ImageView emojiView;
    private static ImageView closeView;
    /**
     * Cleared by dismissDialog(), so a listener must be registered again after each dismiss.
     */
    private static DialogListener dialogListener = null;
    private static DismissListener dismissListener = null;
    private static Button addButton;
    private static Button sendButton;

    public static Dialog createCommonDialog(Context context) {
        // View fields not looked up here keep whatever an earlier create call stored, unless
        // dismissDialog() cleared them in between.
        dialog = null;
        dialog = new Dialog(context, R.style.AlertDialog);
        View textEntryView = View.inflate(context,
                R.layout.dialog_common_notitle, null);
        titleView = (TextView) textEntryView.findViewById(R.id.title);
        messageView = (TextView) textEntryView.findViewById(R.id.message);
        negativeView = (TextView) textEntryView.findViewById(R.id.negative);
        positiveView = (TextView) textEntryView.findViewById(R.id.positive);
        // INVISIBLE hides the negative button but keeps its space in the layout, and this is the
        // only difference from createNoTitleDialog.
        negativeView.setVisibility(View.INVISIBLE);
        dialog.setContentView(textEntryView);
        bindClickListeners();
        return dialog;
    }

    public static Dialog createNoTitleDialog(Context context) {
        dialog = null;
        dialog = new Dialog(context, R.style.AlertDialog);
        View textEntryView = View.inflate(context,
                R.layout.dialog_common_notitle, null);
        titleView = (TextView) textEntryView.findViewById(R.id.title);
        messageView = (TextView) textEntryView.findViewById(R.id.message);
        negativeView = (TextView) textEntryView.findViewById(R.id.negative);
        positiveView = (TextView) textEntryView.findViewById(R.id.positive);
        dialog.setContentView(textEntryView);
        bindClickListeners();
        return dialog;
    }

    /**
     * This layout is read without a title view, so titleView keeps its previous value.
     */
    public static Dialog createImageAlertDialog(Context context) {
        dialog = null;
        dialog = new Dialog(context, R.style.AlertDialog);
        View textEntryView = View.inflate(context,
                R.layout.dialog_image_alert_view, null);
        messageView = (TextView) textEntryView.findViewById(R.id.message);
        negativeView = (TextView) textEntryView.findViewById(R.id.negative);
        positiveView = (TextView) textEntryView.findViewById(R.id.positive);
        emojiView = (ImageView)textEntryView.findViewById(R.id.iv_emoji_maker);
        dialog.setContentView(textEntryView);
        bindClickListeners();
        return dialog;
    }


    public static Dialog createImageSpecialDialog(Context context) {
        dialog = null;
        dialog = new Dialog(context, R.style.AlertDialog);
        View textEntryView = View.inflate(context,
                R.layout.dialog_image_spicial_view, null);
        // Reads the add and send buttons instead of negative and positive; the click listener maps
        // add to onNegative and send to onPositive.
        emojiView = (ImageView)textEntryView.findViewById(R.id.iv_emoji_maker);
        closeView = (ImageView)textEntryView.findViewById(R.id.iv_close);
        addButton = (Button) textEntryView.findViewById(R.id.tv_add);
        sendButton = (Button) textEntryView.findViewById(R.id.tv_send);
        closeView = (ImageView)textEntryView.findViewById(R.id.iv_close);
        dialog.setContentView(textEntryView);
        bindClickListeners();
        return dialog;
    }

    public static ImageView getEmojiView(){
        return emojiView;
    }

    public static void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public static void setNegativeText(String str) {
        if (negativeView != null) {
            negativeView.setText(str);
        }
    }

    public static void setPositiveText(String str) {
        if (positiveView != null) {
            positiveView.setText(str);
        }
    }

    /**
     * Applies to the negative text view and to the add button, whichever are set, so it covers the
     * onNegative button in either layout; the positive and send buttons are left alone.
     */
    public static void setButtonsVisibility(int visibility) {
        if (negativeView != null) {
            negativeView.setVisibility(visibility);
        }
        if (addButton != null){
            addButton.setVisibility(visibility);
        }
    }

    /**
     * Must follow a create call, because dialog is dereferenced without a null check.
     */
    public static void setNotCancelable() {
        dialog.setCancelable(false);
    }

    /**
     * Called after each create so that every stored view gets the shared listener, including views
     * left from earlier builds; views that are not set are skipped.
     */
    private static void bindClickListeners() {
        if (negativeView != null) {
            negativeView.setOnClickListener(clickListener);
        }
        if (positiveView != null) {
            positiveView.setOnClickListener(clickListener);
        }
        if (titleView != null) {
            titleView.setOnClickListener(clickListener);
        }
        if (messageView != null) {
            messageView.setOnClickListener(clickListener);
        }
        if(emojiView !=null){
            emojiView.setOnClickListener(clickListener);
        }
        if(closeView !=null){
            closeView.setOnClickListener(clickListener);
        }
        if(addButton !=null){
            addButton.setOnClickListener(clickListener);
        }
        if(sendButton !=null){
            sendButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Routes clicks by view id: negative and add report onNegative, positive and send report
     * onPositive, close only dismisses the dialog, and title or message do nothing. The close
     * branch skips onClose and leaves the static fields set.
     */
    static View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.negative:
                    if (dialogListener != null) {
                        dialogListener.onNegative();
                    }
                    break;
                case R.id.positive:
                    if (dialogListener != null) {
                        dialogListener.onPositive();
                    }
                    break;
                case R.id.title:
                    break;
                case R.id.message:
                    break;
                case R.id.iv_close:
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    break;
                case R.id.tv_add:
                    if (dialogListener != null) {
                        dialogListener.onNegative();
                    }
                    break;
                case R.id.tv_send:
                    if (dialogListener != null) {
                        dialogListener.onPositive();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    public static void setDialogListener(DialogListener l) {
        dialogListener = l;
    }

    /**
     * Dismisses first, then reports onClose to the current listener, then drops every reference so
     * that a later create starts from empty fields.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (dialogListener != null) {
            dialogListener.onClose();
        }
        dialogListener = null;

        dialog = null;
        dialog = null;
        negativeView = null;
        positiveView = null;
        titleView = null;
        messageView = null;
        emojiView = null;
        closeView = null;
        dialogListener = null;
        dismissListener = null;
        addButton = null;
        sendButton = null;
    }

    /**
     * onPositive and onNegative come from button clicks; onClose is sent only from
     * dismissDialog().
     */
    public interface DialogListener {
        void onPositive();

        void onNegative();

        void onClose();
    }

    public interface DismissListener {
        void onDismiss(boolean isNext);
    }

    /**
     * Builds a fresh AlertDialog on each call; its single button only logs when SLog is enabled,
     * and the AlertDialog closes itself on the click.
     */
    public static void showMessageDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.dialog_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (SLog.isEnabled()) {
                            SLog.log("AlertDialog", "setPositiveButton");
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * confirmEvent receives positive-button clicks; the cancel button only logs, and either button
     * closes the dialog.
     */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener confirmEvent) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.dialog_confirm), confirmEvent)
                .setNegativeButton(context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (SLog.isEnabled()) {
                            SLog.log("AlertDialog", "setNegativeButton");
                        }
                    }
                })
                .create()
                .show();
    }

}
