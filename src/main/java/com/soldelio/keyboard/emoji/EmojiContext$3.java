/*
 * Key-repeat step that calls onDismiss, then posts itself again after 40 ms until onRelease
 * removes it from the handler.
 */
package com.soldelio.keyboard.emoji;

class EmojiContext$3 implements Runnable {
    final  EmojiContext emojiContext;

    EmojiContext$3(EmojiContext emojiContext) {
        this.emojiContext = emojiContext;
    }

    @Override
    public void run() {
        if (this.emojiContext.actionListener != null) {
            this.emojiContext.actionListener.onDismiss();
        }
        this.emojiContext.handler.postDelayed(this.emojiContext.repeatRunnable, 40);
    }
}
