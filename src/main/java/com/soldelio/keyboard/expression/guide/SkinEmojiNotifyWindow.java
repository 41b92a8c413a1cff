/*
 * Shows a notice dialog about skin emoji, with a title, an image and a button that closes it. The
 * constructor inflates the layout once and sets up the dismiss handling. computeLayout shows the
 * window and installs a show listener. That listener marks the notice as shown in settings,
 * increments a show counter, and sizes every view from the popup's width and height against a 1080
 * × 772 reference. On dismissal a close counter is incremented and the composing flag is set to
 * false.
 */
package com.soldelio.keyboard.expression.guide;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.ImePopupWindow;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.LayoutUtils;
import com.soldelio.utilities.TtfTextView;

public class SkinEmojiNotifyWindow extends BasePopupWindow {

    /**
     * A shared click handler that reacts only to the view with id tv_skin_notify_got.
     */
    View.OnClickListener onGotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_skin_notify_got) {
                dismiss();
            }
        }
    };
    private View contentView;
    private RelativeLayout dialogBackground;
    private TtfTextView titleView;
    private ImageView iconView;
    private TtfTextView gotButton;

    public SkinEmojiNotifyWindow(ImeViewGroup group) {
        super(2, group);
        // Runs on every dismissal, whether it comes from the button or elsewhere: it increments
        // the close counter and clears the composing state.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.onPopupDismissed();
                if (SLog.isEnabled()) {
                    SLog.log(
                            SkinEmojiNotifyWindow.class.getSimpleName(),
                            " on dismiss");
                }
                ++EngineStaticsManager.newpageSlideClose;

                RunningStatus.isComposing();
                RunningStatus.setComposing(false);
            }
        });

        // setAttachedInDecor exists only from API 22 (LOLLIPOP_MR1), so older devices skip the
        // call; any Exception or Error it throws is printed and construction continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            try
            {
                setAttachedInDecor(false);
            } catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
            catch (Error e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // The views are inflated once here and reused by each computeLayout, which only replaces
        // their layout params.
        contentView = View.inflate(context, R.layout.dialog_skin_notify, null);
        dialogBackground = (RelativeLayout) contentView.findViewById(R.id.dialog_bg_skin_notify);
        titleView = (TtfTextView) contentView.findViewById(R.id.tv_skin_emoji_notify_title);
        iconView = (ImageView) contentView.findViewById(R.id.iv_skin_emoji_notify);
        gotButton = (TtfTextView) contentView.findViewById(R.id.tv_skin_notify_got);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#41000000")));
        setContentView(contentView);
        setTouchable(true);
        gotButton.setOnClickListener(onGotClickListener);
    }

    @Override
    public final void computeLayout() {
        show();
        // The listener is set after show() because the sizes below depend on the popup's size at
        // show time.
        showListener = new ImePopupWindow.OnShowListener() {
            @Override
            public void onShow() {
                int keyboardWidth = getWidth();
                int keyboardHeight = getHeight();
                // Both settings flags are written as the string "true" each time the notice is
                // shown.
                SettingMgr.getInstance().setValue(SettingField.SKIN_NOTIFY_SHOWN, Boolean.toString(true));
                ++EngineStaticsManager.newpageSlideShow;
                SettingMgr.getInstance().setValue(SettingField.SLIDE_GUIDE_PAGE, Boolean.toString(true));

                float density = context.getResources().getDisplayMetrics().density;
                if (SLog.isEnabled()) {
                    SLog.debug("SKIN_NOTIFY", "density " + density);
                }

                int dialogWidth;
                int dialogHeight;

                // A worked case for the choice below: a 1080 × 600 popup gives 600*1080 = 648000,
                // which is less than 772*1080 = 833760, so height is the limit and the dialog
                // becomes 840*600/772 = 652 by 446*600/772 = 346 px after integer division. A 1080
                // × 900 popup is limited by width and gets exactly 840 × 446.
                RelativeLayout.LayoutParams lpTitle, lpIcon, lpButton, lpDialog;

                // the dialog keeps its 840 * 446 size on a 1080 * 772 design, scaled by the limiting side
                if (keyboardHeight * 1080 < 772 * keyboardWidth) {
                    // height is the limit side
                    dialogWidth = 840 * keyboardHeight / 772;
                    dialogHeight = 446 * keyboardHeight / 772;
                } else {
                    // width is the limit side
                    dialogWidth = 840 * keyboardWidth / 1080;
                    dialogHeight = 446 * keyboardWidth / 1080;
                }

                // set background
                lpDialog = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
                // The dialog box is centred in the popup content.
                lpDialog.addRule(RelativeLayout.CENTER_IN_PARENT);
                dialogBackground.setLayoutParams(lpDialog);

                //set title text
                int titleViewHeight = keyboardWidth * 102 / 1080;
                // Title height scales with the width, but this margin scales with the height; at a
                // height of 600 it is 30*600/772 = 23 px, and the same value is reused above the
                // button.
                int topMargin = keyboardHeight * 30 / 772;//title and button top margin
                lpTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleViewHeight);
                lpTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lpTitle.setMargins(0, topMargin, 0, 0);
                titleView.setLayoutParams(lpTitle);
                // The text size is 14 passed through LayoutUtils.dpToPx and applied in pixel
                // units, so it does not follow the computed box size.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 14));
                String skinEmojiNotifyTitle = context.getResources().getString(R.string.skin_emoji_notify_title);
                titleView.setText(skinEmojiNotifyTitle);

                // Icon size and margin scale with the width alone; at 1080 px wide the icon is 738
                // × 135 with a 30 px top margin.
                int iconViewHeight = keyboardWidth * 135 / 1080;
                int iconViewWidth = keyboardWidth * 738 / 1080;
                int iconViewTopMargin = keyboardWidth * 30 / 1080;
                lpIcon = new RelativeLayout.LayoutParams(iconViewWidth, iconViewHeight);
                // The BELOW rules stack title, icon and button vertically by their view ids.
                lpIcon.addRule(RelativeLayout.BELOW, titleView.getId());
                lpIcon.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lpIcon.setMargins(0, iconViewTopMargin, 0, 0);
                iconView.setLayoutParams(lpIcon);

                //set got button
                int buttonViewHeight = keyboardWidth * 81 / 1080;
                // At 1080 px wide the button is 216 × 81.
                int buttonViewWidth = keyboardWidth * 216 / 1080;
                gotButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 14));
                lpButton = new RelativeLayout.LayoutParams(buttonViewWidth, buttonViewHeight);
                lpButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lpButton.addRule(RelativeLayout.BELOW, iconView.getId());
                lpButton.setMargins(0, topMargin, 0, 0);
                gotButton.setLayoutParams(lpButton);
            }
        };
    }
}
