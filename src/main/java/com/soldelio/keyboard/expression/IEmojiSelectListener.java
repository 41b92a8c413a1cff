package com.soldelio.keyboard.expression;

import com.soldelio.keyboard.expression.emoji.EmojiAdapter$EmojiView;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiObject;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.utilities.Tuple;

import java.util.List;

/**
 * Receives taps, long presses and state changes on emojis. Pages are identified by an integer
 * pair, used for scroll and selection tracking.
 */
public interface IEmojiSelectListener {
    void onEmojiSelected(EmojiCategoryId id, EmojiRecord record, List<? extends EmojiObject> emojiList, int emojiRoom, int emojiRef, EmojiAdapter$EmojiView ev);
    void onEmojiLongPress(EmojiRecord record, List<? extends EmojiObject> emojiList, int emojiRoom, int emojiRef);
    void onEmojiStateChanged(EmojiRecord record, boolean newState, boolean isRemoved);

    /**
     * A tap on an emoji, kaomoji, puzzle or group of the panel: commits it and updates the
     * recents (onEmojiStateChanged with the recent flag and whether it is a kaomoji).
     */
    default void onEmojiSelected(EmojiRecord record, boolean fromRecent) {
        onEmojiStateChanged(record, fromRecent,
                record != null && record.recordId == EmojiCategoryId.IRC_YANWENZI.code);
    }
    void onPageScrolled(Tuple<Integer, Integer> ref, boolean selected);
    boolean isPageSelected(Tuple<Integer, Integer> ref);
    void onSelectionCleared();
}
