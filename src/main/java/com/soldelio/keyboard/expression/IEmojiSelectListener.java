package com.soldelio.keyboard.expression;

import com.soldelio.keyboard.expression.emoji.ui.EmojiAdapter;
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
    void onEmojiSelected(EmojiCategoryId id, EmojiRecord record, List<? extends EmojiObject> emojiList, int emojiRoom, int emojiRef, EmojiAdapter.EmojiView ev);
    void onEmojiLongPress(EmojiRecord record, List<? extends EmojiObject> emojiList, int emojiRoom, int emojiRef);
    void onEmojiStateChanged(EmojiRecord record, boolean newState, boolean isRemoved);
    void onPageScrolled(Tuple<Integer, Integer> ref, boolean selected);
    boolean isPageSelected(Tuple<Integer, Integer> ref);
    void onSelectionCleared();
}
