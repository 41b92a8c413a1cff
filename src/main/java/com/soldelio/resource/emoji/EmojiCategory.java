/*
 * Pairs an emoji category id with a record list that starts empty; the list reference is final,
 * but callers fill its contents.
 */
package com.soldelio.resource.emoji;

import java.util.ArrayList;
import java.util.List;

public class EmojiCategory {
    public final EmojiCategoryId categoryId;
    public final List<EmojiRecord> records;
    public EmojiCategory(final EmojiCategoryId categoryId) {
        this.categoryId = categoryId;
        this.records = new ArrayList<>();
    }
}
