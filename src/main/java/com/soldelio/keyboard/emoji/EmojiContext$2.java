/*
 * Ties the sticker-add listener to its EmojiContext; it declares no handlers of its own.
 */
package com.soldelio.keyboard.emoji;

import com.soldelio.keyboard.expression.sticker.StickerAddView;

class EmojiContext$2 implements StickerAddView.OnMotionEventListener {
    final  EmojiContext emojiContext;

    EmojiContext$2(EmojiContext emojiContext) {
        this.emojiContext = emojiContext;
    }
}
