/*
 * Callbacks for the panel being shown or hidden, deletes starting and ending, and the delete
 * motion listener.
 */
package com.soldelio.keyboard.expression;

import com.soldelio.keyboard.emoji.EmojiDeleteView;

public interface IEmojiKeyboardListener {

    void onPanelShown();

    void onPanelHidden();

    EmojiDeleteView.OnMotionEventListener getDeleteMotionListener();

    void onDeleteStart();

    void onDeleteEnd();

}
