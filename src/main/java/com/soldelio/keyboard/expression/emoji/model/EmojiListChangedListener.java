/*
 * Callback interface that receives the current list of emoji category ids.
 */
package com.soldelio.keyboard.expression.emoji.model;

import com.soldelio.resource.emoji.EmojiCategoryId;

import java.util.List;

public interface EmojiListChangedListener {
    void onEmojiListChanged(List<EmojiCategoryId> categoryIds);
}
