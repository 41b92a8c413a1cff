/*
 * Shows three stacked views, for downloading, setting and set-success, and drives the animators
 * that move between them. onFinishInflate looks up the three children and builds or loads every
 * animator, so setState may only be called after inflation. setState switches on a numeric state:
 * it toggles visibility, cancels animators that belong to other states and starts the ones for the
 * new state. prevState matters only for state 4, where it decides whether the entry animation
 * plays alongside the rotation.
 */
package com.soldelio.keyboard.wallpaper;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.soldelio.ime.R;

public class WpLoadingContainer extends FrameLayout {
    View downloadingState;
    View settingState;
    private ValueAnimator progressAnimator;
    private Animator settingStartAnimator;
    private Animator settingStartRotateAnimator;
    private Animator settingEndAnimator;
    private Animator setSuccessAnimator;
    private boolean inflated;
    View setSuccessState;

    public WpLoadingContainer(@NonNull Context context) {
        super(context);
    }

    public WpLoadingContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WpLoadingContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.downloadingState = findViewById(R.id.state_downloading);
        this.settingState = findViewById(R.id.state_setting);
        this.setSuccessState = findViewById(R.id.state_set_suc);

        // The loop repeats endlessly with a 300 ms period, and the update listener turns each
        // fraction into a vertical offset for the downloading view.
        this.progressAnimator = ValueAnimator.ofFloat(0, 1);
        this.progressAnimator.setDuration(300);
        this.progressAnimator.setRepeatCount(-1);
        this.progressAnimator.setRepeatMode(ValueAnimator.RESTART);
        this.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = animation.getAnimatedFraction();
                // The offset is half the child's height plus half the container's height, using
                // integer division. With a 40 px child in a 100 px container the distance is 70,
                // so a fraction of 0.25 gives 35 and 0.75 gives -35. The view slides down through
                // the first half, jumps to -70 at 0.5, and climbs back to 0 by the end of the
                // cycle.
                int distance = downloadingState.getHeight() / 2 + getHeight() / 2;
                if (ratio >= 0 && ratio < 0.5) {
                    downloadingState.setTranslationY(distance * ratio * 2);
                } else {
                    downloadingState.setTranslationY(distance * (ratio - 1) * 2);
                }
            }
        });

        this.settingStartAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.wp_state_setting_start_animator);
        this.settingStartAnimator.setTarget(this.settingState);

        this.settingStartRotateAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.wp_state_setting_start_rotate_animator);
        this.settingStartRotateAnimator.setTarget(this.settingState);

        this.settingEndAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.wp_state_setting_end_animator);
        this.settingEndAnimator.setTarget(this.settingState);
        // When the end animation starts, both the setting and success views become visible. On end
        // or cancel, the setting view's scale and alpha are set back to 1 and it is hidden, so a
        // later state that shows it again starts from full size and opacity.
        this.settingEndAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                WpLoadingContainer.this.settingState.setVisibility(View.VISIBLE);
                WpLoadingContainer.this.setSuccessState.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                WpLoadingContainer.this.settingState.setScaleX(1.0f);
                WpLoadingContainer.this.settingState.setScaleY(1.0f);
                WpLoadingContainer.this.settingState.setAlpha(1.0f);
                WpLoadingContainer.this.settingState.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                WpLoadingContainer.this.settingState.setScaleX(1.0f);
                WpLoadingContainer.this.settingState.setScaleY(1.0f);
                WpLoadingContainer.this.settingState.setAlpha(1.0f);
                WpLoadingContainer.this.settingState.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        this.setSuccessAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.wp_state_set_suc_animator);
        this.setSuccessAnimator.setTarget(this.setSuccessState);
        this.inflated = true;
    }

    public final void setState(int prevState, int state) {
        switch (state) {
            // These states return to the downloading view at rest. Only state 3 clears the
            // translation, so states 0 and 7 leave the downloading view at whatever offset the
            // progress loop last applied. The end animator is not cancelled here.
            case 0:
            case 3:
            case 7:
                this.progressAnimator.cancel();
                this.setSuccessAnimator.cancel();
                this.settingStartAnimator.cancel();
                this.settingStartRotateAnimator.cancel();
                this.downloadingState.setVisibility(View.VISIBLE);
                this.settingState.setVisibility(View.INVISIBLE);
                this.setSuccessState.setVisibility(View.INVISIBLE);
                if (state == 3) {
                    this.downloadingState.setTranslationY(0);
                    return;
                }
                return;
            case 1:
                this.downloadingState.setVisibility(View.VISIBLE);
                this.settingState.setVisibility(View.INVISIBLE);
                this.setSuccessState.setVisibility(View.INVISIBLE);
                this.progressAnimator.start();
                return;
            // Only visibility changes here, and no animator is started or cancelled, so a running
            // progress loop keeps moving the hidden downloading view.
            case 2:
                this.downloadingState.setVisibility(View.INVISIBLE);
                this.settingState.setVisibility(View.VISIBLE);
                this.setSuccessState.setVisibility(View.INVISIBLE);
                return;
            case 4:
                this.progressAnimator.cancel();
                this.setSuccessAnimator.cancel();
                // Cancelling a running end animator fires its cancel listener, which hides the
                // setting view. The setVisibility call below has to come after it, or the setting
                // view would stay invisible.
                this.settingEndAnimator.cancel();
                this.downloadingState.setVisibility(View.INVISIBLE);
                this.settingState.setVisibility(View.VISIBLE);
                this.setSuccessState.setVisibility(View.INVISIBLE);
                // Coming from state 2, both the start and rotate animations play; from any other
                // state only the rotation runs.
                if (prevState == 2) {
                    this.settingStartAnimator.start();
                    this.settingStartRotateAnimator.start();
                    return;
                }
                this.settingStartRotateAnimator.start();
                return;
            // The end listener shows both views when it starts and hides only the setting view
            // when it finishes, so the success view stays on screen.
            case 5:
                this.settingStartAnimator.cancel();
                this.settingStartRotateAnimator.cancel();
                this.downloadingState.setVisibility(View.INVISIBLE);
                this.settingEndAnimator.start();
                this.setSuccessAnimator.start();
                return;
            // The setting view is shown still. Progress, end and success animators are left as
            // they are.
            case 6:
                this.settingStartAnimator.cancel();
                this.settingStartRotateAnimator.cancel();
                this.downloadingState.setVisibility(View.INVISIBLE);
                this.settingState.setVisibility(View.VISIBLE);
                this.setSuccessState.setVisibility(View.INVISIBLE);
                return;
            // Any other state value is ignored.
            default:
                return;
        }
    }
}
