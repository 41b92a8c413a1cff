/*
 * Runnable that, while the manager is still animating, shows the icon in place of the hidden view
 * and plays a 150 ms grow-and-fade on it. It then schedules the manager's hide task and finish
 * task to run after that animation.
 */
package com.soldelio.keyboard.views.settingPanel.grid;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class AdsWaitStartTask implements Runnable {
    AdsWaitAnimMgr mgr;

    @Override
    public void run() {
        if (!mgr.animating)
            return;

        mgr.iconView.setVisibility(View.VISIBLE);
        mgr.hiddenView.setVisibility(View.INVISIBLE);
        mgr.hiddenView.setAnimation(null);
        // The hidden view's animation is detached and cancelled so it cannot keep running under
        // the icon.
        mgr.currentAnimation.cancel();

        AnimationSet animation = new AnimationSet(false);
        // Grows from 100% to 130% about the view's centre, at 0.5 of its own width and height,
        // while the alpha animation fades it out over the same 150 ms.
        Animation scaleAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(150);
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(150);
        animation.setDuration(150);
        animation.addAnimation(scaleAnimation);
        animation.addAnimation(alphaAnimation);

        mgr.iconView.startAnimation(animation);

        // Hide runs as the 150 ms animation ends, and finish runs 100 ms later. new Handler()
        // binds to the calling thread's looper, so run must be called on a looper thread. Both
        // tasks check the animating flag, so clearing it in the meantime cancels their effect.
        new Handler().postDelayed(mgr.hideTask, 150);
        new Handler().postDelayed(mgr.finishTask, 250);
    }
}
