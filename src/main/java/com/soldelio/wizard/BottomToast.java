/*
 * Shows a long, bottom-anchored toast that demonstrates a setup step with an animated finger
 * tapping a switch or radio button. A static entry point builds the toast through create and
 * setUp. setUp picks one of two layouts, sizes the card to the screen width and installs it as the
 * toast view, and then the entry point shows the toast. show waits 200 ms and starts
 * startFingerClickAnimation, whose listeners toggle the button mid-press, hide the finger and
 * replay the sequence while restart is true. isActivate is set once in setUp and chooses both the
 * layout and the side the finger slides in from.
 */
package com.soldelio.wizard;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.soldelio.ime.R;

public class BottomToast extends Toast {
    private View tipsView;
    /**
     * Reset to unchecked and toggled once on each pass of the animation; it is the switch in the
     * activate layout and the radio button in the other one.
     */
    CompoundButton switchButton;
    private boolean isActivate;

    /**
     * Switch step: radio-button layout, with the finger sliding in from the right. The shown toast
     * is returned so the caller can cancel it.
     */
    public static Toast showSwitchTips(Context context){
        Toast toast = BottomToast.create(context, false);
        toast.show();
        return toast;
    }

    /**
     * Activate step: switch layout, with the finger sliding in from the left because the start
     * offset is negated.
     */
    public static Toast showActivateTips(Context context){
        Toast toast = BottomToast.create(context, true);
        toast.show();
        return toast;
    }

    private BottomToast(Context context){
        super(context);
    }

    private static Toast create(Context context,  boolean isActivateStep) {
        BottomToast result = new BottomToast(context);
        result.setUp(context, isActivateStep);
        return result;
    }

    private void setUp(Context serviceContext, boolean isActivateStep) {
        isActivate = isActivateStep;
        LayoutInflater inflater = (LayoutInflater) serviceContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int width =  ((WindowManager) serviceContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // The card spans 94.4% of the screen; on a 1080 px wide display that is (int) 1019.52 =
        // 1019 px.
        int switchTipsWidth = (int) (width * 0.944);

        // Both layouts must contain every id looked up below, or the calls that follow fail with a
        // NullPointerException.
        tipsView = inflater.inflate(isActivateStep ? R.layout.setting_activate_tips_layout : R.layout.setting_switch_tips_layout, null);

        switchButton = (CompoundButton) tipsView.findViewById(isActivateStep ? R.id.wizard_switch : R.id.wizard_radio_button);

        FrameLayout.LayoutParams switchTipsLayout = new FrameLayout.LayoutParams(switchTipsWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The margin scales from 32 px at 1080 px width; at 720 px it is 32*720/1080 = 21 after
        // integer division.
        switchTipsLayout.bottomMargin = 32 * width / 1080;

        ViewGroup tipsLayout = (ViewGroup) tipsView.findViewById(R.id.setting_switch_tips_layout);
        // Only the first child gets the new width and margin; the group itself keeps its inflated
        // params.
        View toastLayout = tipsLayout.getChildAt(0);
        toastLayout.setLayoutParams(switchTipsLayout);

        setView(tipsView);
        // Zero offsets pin the toast to the bottom edge; the visible gap comes from the child's
        // bottom margin.
        setGravity(Gravity.BOTTOM, 0, 0);
        setDuration(Toast.LENGTH_LONG);
    }

    @Override
    public void show() {
        super.show();
        // The 200 ms delay gives the toast view time to attach and lay out, since the animation
        // reads on-screen positions, widths and heights that are zero before layout.
        tipsView.postDelayed(new Runnable() {
            @Override
            public void run() {
                BottomToast.this.switchButton.setVisibility(View.VISIBLE);
                final View clickHand = BottomToast.this.tipsView.findViewById(R.id.animated_finger);
                // Passing true for restart makes the set's end listener start it again; no end
                // action is passed.
                startFingerClickAnimation( BottomToast.this.switchButton, clickHand, null, true);
            }
        }, 200);
    }

    /**
     * Returns without animating when either view is missing, for example when a layout has no
     * R.id.animated_finger.
     */
    private void startFingerClickAnimation(CompoundButton button, final View clickHand, final Runnable endRunnable, boolean restart ) {
        if(button == null || clickHand == null){
            return;
        }
        View animatedLayout = tipsView.findViewById(R.id.animation_layout);
        int[] parentLocation = new int[2];
        animatedLayout.getLocationOnScreen(parentLocation);
        int[] buttonLocation = new int[2];
        clickHand.getLocationOnScreen(buttonLocation);
        // The horizontal start offset is a quarter of the animation area's width; its sign is
        // chosen in the TranslateAnimation below.
        int startX = animatedLayout.getWidth() / 4;
        int endX = 0;
        // This vertical start offset puts the hand's centre on the bottom edge of
        // animation_layout. With parent top 1000, height 200, hand top 1100 and hand height 40, it
        // is 1000 + 200 - 20 - 1100 = 80, so the hand starts 80 px lower and rises into place.
        int endY = parentLocation[1] + animatedLayout.getHeight() - clickHand.getHeight() / 2 - buttonLocation[1];

        final int motionDuration = 500;
        final int pressDuration = 300;
        final int expandDuration = 200;
        final int fadeOutDuration = 300;

        // false lets each child keep its own interpolator. The start offsets chain the steps:
        // slide from 0 to 500 ms, press from 500 to 800, release from 800 to 1000, fade from 1000
        // to 1300.
        AnimationSet set = new AnimationSet(false);
        // Set animation of sliding the hand into place
        TranslateAnimation motionAnimation = new TranslateAnimation(isActivate ? -startX:startX, endX, endY, 0);
        motionAnimation.setDuration(motionDuration);
        set.addAnimation(motionAnimation);

        // Set animation of press into
        ScaleAnimation pressAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f);
        pressAnimation.setDuration(pressDuration);
        pressAnimation.setStartOffset(motionDuration);
        set.addAnimation(pressAnimation);

        // Set animation of press out
        ScaleAnimation expandAnimation = new ScaleAnimation(0.8f, 1, 0.8f, 1);
        expandAnimation.setDuration(expandDuration);
        expandAnimation.setStartOffset(motionDuration + pressDuration);
        set.addAnimation(expandAnimation);

        // Set animation of fade out
        AlphaAnimation fadeOutAnim = new AlphaAnimation(1, 0);
        fadeOutAnim.setDuration(fadeOutDuration);
        fadeOutAnim.setStartOffset(motionDuration + pressDuration + expandDuration);
        set.addAnimation(fadeOutAnim);

        // Set inner(forever) animation list
        set.setRepeatCount(Animation.INFINITE);

        // Add animation listeners
        pressAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Fires at 800 ms, so the button flips as the press finishes and before the release
            // starts.
            @Override
            public void onAnimationEnd(Animation animation) {
                // Reverse State, CHECKED <-> NOT_CHECKED
                BottomToast.this.switchButton.toggle();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // The set's start listener changes only alpha, not visibility, so after this GONE the
            // restart path below is what makes the hand visible again.
            @Override
            public void onAnimationEnd(Animation animation) {
                // Set invisible to hide hand figure icon
                clickHand.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Starting each pass unchecked means the single toggle per pass always shows an
                // off-to-on change.
                BottomToast.this.switchButton.setChecked(false);
                clickHand.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hide Hand
                clickHand.setAlpha(0);
                // Check restart or not
                if (restart) {
                    clickHand.setVisibility(View.VISIBLE);
                    // Restarts the same set, whose listeners stay attached, so each end schedules
                    // the next pass.
                    clickHand.startAnimation(animation);
                }

                if (endRunnable != null)
                    endRunnable.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        clickHand.setVisibility(View.VISIBLE);
        clickHand.startAnimation(set);
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
