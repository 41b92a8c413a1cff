/*
 * Wraps a caller-supplied PopupWindow to show a tip layout below an anchor view and close it
 * automatically after a delay. show() inflates the layout, wires the close button and listeners,
 * and stores the anchor. showAsDropDown() then displays the popup and starts the timer, returning
 * early if show() was never called or the popup is already visible. Timer expiry and the close
 * button both dismiss and notify the OnCloseListener, whereas dismiss() alone cancels the timer
 * without notifying.
 */
package com.soldelio.ui.newsetting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.soldelio.ime.R;

public class TipTextPopup {
    private final PopupWindow popupWindow;
    public ImageView arrowView;
    final float density;
    private OnCloseListener closeListener;
    private PopupWindow.OnDismissListener dismissListener;
    private Context context;
    private View anchorView;
    private CountDownTimer autoDismissTimer;

    public TipTextPopup(Context context, PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
        this.context = context;
        // density converts the dp offsets passed to showAsDropDown into pixels.
        density = this.context.getResources().getDisplayMetrics().density;
    }

    public final void show(ViewGroup parentView, View anchorView, OnCloseListener closeListener,
                           PopupWindow.OnDismissListener dismissListener, int layoutRes) {
        View contentView = LayoutInflater.from(context).inflate(layoutRes, parentView,
                false);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.dismissListener = dismissListener;
        this.closeListener = closeListener;

        arrowView = contentView.findViewById(R.id.tri_pos);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.premium_popup_show);

        // The close button is optional. A layout without iv_close closes only through the timer or
        // an outside dismiss() call.
        View closeSign = popupWindow.getContentView().findViewById(R.id.iv_close);
        if (closeSign != null) {
            closeSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if (TipTextPopup.this.closeListener != null) {
                        TipTextPopup.this.closeListener.onClose();
                    }
                }
            });
        }
        // A null dismissListener leaves any listener already set on the popup in place.
        if (this.dismissListener != null) {
            popupWindow.setOnDismissListener(this.dismissListener);
        }
        this.anchorView = anchorView;
    }

    public final void dismiss() {
        popupWindow.dismiss();

        if (null != autoDismissTimer) {
            autoDismissTimer.cancel();
        }
    }

    public final void showAsDropDown(int autoDismissTime, int xOff, int yOff) {
        if (popupWindow.isShowing() || (null == anchorView)) {
            return;
        }
        try {
                // Offsets are in dp: xOff 8 at density 2.75 becomes 22 px.
                PopupWindowCompat.showAsDropDown(popupWindow, anchorView, (int) (xOff * density), (int) (yOff * density), Gravity.START);
                // The timer is built once, with the first autoDismissTime. Later calls cancel and
                // restart that same timer, so a different time passed later has no effect.
                if (autoDismissTimer == null) {
                    createTimer(autoDismissTime);
                } else {
                    autoDismissTimer.cancel();
                }
                autoDismissTimer.start();
        } catch (Throwable e) {

        }
    }

    private void createTimer(long time) {
        // Interval equals total time, and onTick does nothing. Only onFinish acts, dismissing and
        // notifying the close listener once.
        autoDismissTimer = new CountDownTimer(time, time) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismiss();

                if (TipTextPopup.this.closeListener != null) {
                    TipTextPopup.this.closeListener.onClose();
                }
            }
        };
    }

    public interface OnCloseListener {
        void onClose();
    }
}
