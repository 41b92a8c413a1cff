/*
 * Shows a full-screen dimmed guide with an animated content area and a close button that fades in
 * after a delay. computeLayout does nothing while the window is already showing. Otherwise it
 * inflates the layout named by cancelPendingDropDown, wires dismissal, and shows after 100 ms only
 * when CommonUtils.shouldShowGuide allows it. recordDismiss, markSlideGuideShown and the layout
 * hook are protected, so a subclass can swap the layout, the counters and the setting key.
 */
package com.soldelio.keyboard.expression.guide;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.PopupWindow;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.ImePopupWindow;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.CommonUtils;

public class GuidePopupWindow extends BasePopupWindow {

    public GuidePopupWindow(ImeViewGroup anchorGroup) {
        super(2, anchorGroup);
    }

    @Override
    public final void computeLayout() {
        if(isShowing())
        {
            // just exactly one pop window shall be at same time.
            return;
        }

        // The layout comes from the overridable hook, so a subclass can reuse this flow with
        // another layout, which must still contain guide_gif and guide_close.
        final View contentView = View.inflate(context, cancelPendingDropDown(), null);
        final View guideGifView = contentView.findViewById(R.id.guide_gif);
        final View closeView = contentView.findViewById(R.id.guide_close);
        // Runs on any dismissal, whether from the close button or otherwise. It notifies
        // CommonUtils, counts the close and clears the composing flag.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.onGuideDismissed();
                if (SLog.isInfoEnabled()) {
                    SLog.info(GuidePopupWindow.class.getSimpleName(), " on dismiss");
                }
                recordDismiss();
                RunningStatus.getInstance().setComposing(false);
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8A000000")));
        setContentView(contentView);
        setTouchable(true);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // When the guide should not appear, the window stays configured but is never shown, and no
        // show listener is installed.
        if (!CommonUtils.shouldShowGuide(context)) {
            return;
        }

        showDelayed(100L);

        showListener = new ImePopupWindow.OnShowListener() {
            @Override
            public final void onShow() {
                // The shown flag is written when the guide is shown, not when it is dismissed.
                markSlideGuideShown();

                // The close button starts invisible and begins a one-second fade at 1000 ms. It is
                // then set visible at 2000 ms, when the fade ends; both delays are posted on the
                // guide view.
                closeView.setVisibility(View.INVISIBLE);
                guideGifView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimationSet animationSet = new AnimationSet(true);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(1000);
                        animationSet.addAnimation(alphaAnimation);
                        closeView.startAnimation(animationSet);
                    }
                }, 1000);

                guideGifView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeView.setVisibility(View.VISIBLE);
                    }
                }, 2000);
            }
        };
    }

    protected void recordDismiss() {
        EngineStaticsManager.newpageSlideClose++;
    }

    protected void markSlideGuideShown() {
        // Counts the showing and stores "true" under SLIDE_GUIDE_PAGE.
        EngineStaticsManager.newpageSlideShow++;
        SettingMgr.getInstance().setValue(SettingField.SLIDE_GUIDE_PAGE, Boolean.toString(true));
    }

    @LayoutRes
    protected int cancelPendingDropDown() {
        return R.layout.dialog_guide;
    }
}
