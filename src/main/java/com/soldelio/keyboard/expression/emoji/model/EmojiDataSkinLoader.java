/*
 * Runnable that loads the saved skin tone map from disk and publishes it into
 * EmojiData.skinEmojiInfo.
 */
package com.soldelio.keyboard.expression.emoji.model;

import java.util.HashMap;

public class EmojiDataSkinLoader implements Runnable {
    final EmojiData owner;

    public EmojiDataSkinLoader(EmojiData owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HashMap<String, Integer> skinInfo = SkinEmojiHelper.loadSkinEmojiInfo();
        // A null result leaves the previously published map unchanged.
        if(skinInfo != null) {
            EmojiData.skinEmojiInfo.postValue(skinInfo);
        }
    }
}
