/*
 * Runnable that saves one emoji's skin tone value through SkinEmojiHelper, keyed by the given
 * string.
 */
package com.soldelio.keyboard.expression.emoji.model;

public class EmojiDataSkinSaver implements Runnable {
    final EmojiData owner;
    final String key;
    final int value;

    public EmojiDataSkinSaver(EmojiData owner, String key, int value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        SkinEmojiHelper.saveEmojiInfo(this.key, this.value);
    }
}
