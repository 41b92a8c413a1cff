/*
 * Shows a popup offering a jump to the dictionary download settings, with an optional close
 * control. The constructor builds and wires the whole view, so computeLayout only has to show it.
 */
package com.soldelio.keyboard.expression.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.ui.newsetting.LanguageActivity;

public class UpdateSwipDictPopupWindow extends BasePopupWindow {

    private ImageView closeButton;


    public UpdateSwipDictPopupWindow(ImeViewGroup group) {
        super(2, group);
        View contentView = View.inflate(context, R.layout.dialog_update_swipe_dict, null);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        // This records a click and opens LanguageActivity but leaves the popup open;
        // FLAG_ACTIVITY_NEW_TASK is required because the application context is not an activity.
        contentView.findViewById(R.id.bt_go_dict).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EngineStaticsManager.addSlideGuideGoDictDownloadClick();
                Context appContext = IMEApplication.getAppContext();
                Intent intent = new Intent(appContext, LanguageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setContentView(contentView);
        setTouchable(true);
        // The close listener is attached only when the inflated layout provides iv_close.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public final void computeLayout() {
        // Sizing comes entirely from the layout; no show listener is installed.
        show();
    }
}
