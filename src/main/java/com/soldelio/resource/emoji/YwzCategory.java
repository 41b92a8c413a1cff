/*
 * Pairs one kaomoji category id with a mutable record list that starts empty.
 */
package com.soldelio.resource.emoji;

import java.util.ArrayList;
import java.util.List;

public class YwzCategory {
    public final YwzCategoryId id;
    public final List<EmojiRecord> records;

    public YwzCategory(YwzCategoryId id) {
        this.id = id;
        this.records = new ArrayList<>();
    }
}
