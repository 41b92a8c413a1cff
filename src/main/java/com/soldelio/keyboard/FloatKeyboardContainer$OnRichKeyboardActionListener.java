/*
 * Callbacks for what the floating rich keyboard popup commits, and for its dismissal.
 */
package com.soldelio.keyboard;

public interface FloatKeyboardContainer$OnRichKeyboardActionListener {
    void onDismiss();

    void onEmojiSelected(String emoji);

    void onStickerSelected(String sticker);

    void onTextCommit(String s);

    void onSymbolSelected(String sym);
}
