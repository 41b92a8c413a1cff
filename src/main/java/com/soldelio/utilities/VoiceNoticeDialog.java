/*
 * Shows a full-screen popup with two buttons, one that closes it and one that leads toward a store
 * listing. cancelPendingDropDown inflates the layout and sets it as the popup's content; the
 * constructor, computeLayout and initView all call it, so each call replaces the content with a
 * fresh inflation, and computeLayout then shows the popup.
 */
package com.soldelio.utilities;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.guide.BasePopupWindow;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.ui.LoadingGPActivity;
import com.soldelio.ui.ads.AdUtils;

public class VoiceNoticeDialog extends BasePopupWindow {
    private View contentView;

    public VoiceNoticeDialog(ImeViewGroup coordinator) {
        // Field initialisers such as clickListener run after super returns and before the next
        // line, so the listener is already set when the buttons are wired.
        super(2, coordinator);
        cancelPendingDropDown();
    }

    @Override
    public final void computeLayout() {
        cancelPendingDropDown();
        show();
    }

    /**
     * Builds the content view again (it is also built in the constructor).
     */
    public final void initView() {
        cancelPendingDropDown();
    }

    private void cancelPendingDropDown() {
        contentView = View.inflate(context, R.layout.dialog_voice_notice, null);
        // Stretches the content to at least the display's height in pixels.
        contentView.setMinimumHeight(context.getResources().getDisplayMetrics().heightPixels);
        contentView.findViewById(R.id.voice_notice_negative).setOnClickListener(clickListener);
        contentView.findViewById(R.id.voice_notice_positive).setOnClickListener(clickListener);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
        setContentView(contentView);
        setTouchable(true);
        setContentView(contentView);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.voice_notice_positive) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.googlequicksearchbox"));
                ComponentName cn = SoftWareCheckUtils.findMarketComponent(context, intent);//check the gp market exists
                // When no market component is found or Play Services is unavailable, the web
                // listing intent replaces the market one.
                if (!AdUtils.isPlayServicesAvailable(context) || cn == null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cn);
                }

                // The built intent only decides the branch: if something can open it,
                // LoadingGPActivity is started with the "voicenotify" tag, otherwise a toast
                // reports the failure; the popup is dismissed either way.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    LoadingGPActivity.start(context, "voicenotify");
                } else {
                    Toast.makeText(context, "Can not download Google Voice Search.", Toast.LENGTH_SHORT).show();
                }
                dismiss();
            } else if (v.getId() == R.id.voice_notice_negative) {
                dismiss();
            }
        }
    };
}
