/*
 * Delete-key handler for the emoji pages. A press calls onDismiss once, counts the press, then
 * starts repeating by posting repeatRunnable after 400 ms; a release cancels the repeat.
 */
package com.soldelio.keyboard.emoji;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.keyboard.KeyPressEffectHelper;

class EmojiContext$1 implements EmojiDeleteView.OnMotionEventListener {
    final  EmojiContext emojiContext;

    EmojiContext$1(EmojiContext emojiContext) {
        this.emojiContext = emojiContext;
    }

    @Override
    public final void onPress() {
        if (this.emojiContext.actionListener != null) {
            this.emojiContext.actionListener.onDismiss();
        }
        EngineStaticsManager.emojiDeleteCount++;
        // Removing the callback first keeps a second press from starting a second repeat chain.
        this.emojiContext.handler.removeCallbacks(this.emojiContext.repeatRunnable);
        this.emojiContext.handler.postDelayed(this.emojiContext.repeatRunnable, 400);
        KeyPressEffectHelper.getInstance().playSound();
        KeyPressEffectHelper.getInstance().vibrate();
    }

    @Override
    public final void onRelease() {
        this.emojiContext.handler.removeCallbacks(this.emojiContext.repeatRunnable);
    }
}
