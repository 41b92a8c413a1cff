/*
 * Holds the state shared by the wait-animation runnables: the animating flag, both image views,
 * the running animation, and the queued hide and finish tasks.
 */
package com.soldelio.keyboard.views.settingPanel.grid;

import android.view.animation.Animation;
import android.widget.ImageView;

public class AdsWaitAnimMgr {
    Animation currentAnimation;
    ImageView hiddenView, iconView;
    boolean animating;
    Runnable hideTask, finishTask;

    OnEndAnimListener endListener;

    public interface OnEndAnimListener {
    }
}
