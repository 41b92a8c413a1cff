/*
 * Manages one preview bubble window: its layout params, animations, text-fit size, and whether the
 * window has been added. The state field moves from 0 (shown) to 1 (hide pending) to 2 (hidden),
 * and as a Runnable the manager completes a delayed hide.
 */
package com.soldelio.keyboard.interaction;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

class KeyPreviewTool2$BubbleViewMgr implements Runnable {
        final KeyPreviewTool2 owner;
        WindowManager.LayoutParams layoutParams;
        KeyPreviewTool2$BubbleViewGroup bubbleGroup;
        BubbleView bubbleView;
        Animation showAnimation;
        Animation hideAnimation;
        int width;
        int height;

        /**
         * True while bubbleGroup is added to the window manager; hiding only makes the view
         * invisible, and the window stays added until dispose.
         */
        boolean visible = false;
        int state = 2; // 2:invisible 0:visible 1:will invisible

        KeyPreviewTool2$BubbleViewMgr(final KeyPreviewTool2 owner) {
            this.owner = owner;
        }

        /**
         * @param immediately hide now instead of after a short delay
         * @param anim do dismiss with animation
         */
        final void dismiss(final boolean immediately, final boolean anim) {
            // Hiding an already hidden bubble does nothing.
            if (state == 2) {
                return;
            }
            if (immediately) {
                state = 2;
                bubbleGroup.bubbleView.setVisibility(View.INVISIBLE);
                if (anim)
                    bubbleGroup.bubbleView.startAnimation(hideAnimation);
            } else {
                // Posts itself to run after 100 ms, and run then hides immediately with animation;
                // showing this slot again first removes the pending callback.
                state = 1;
                owner.mHandler.postDelayed(this, 100L);
            }
        }

        @Override
        public void run() {
            dismiss(true, true);
        }
    }
