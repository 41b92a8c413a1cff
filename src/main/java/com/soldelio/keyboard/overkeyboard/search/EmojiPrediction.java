package com.soldelio.keyboard.overkeyboard.search;

import com.soldelio.keyboard.search.model.ResultItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One emoji prediction shown over the keyboard: the keys it was made from and its items, best
 * first.
 */
public class EmojiPrediction {
    public final String preKey;
    public final String firstKey;
    public final List<ResultItemModel> items;

    public EmojiPrediction(String preKey, String firstKey, List<ResultItemModel> items) {
        this.preKey = preKey;
        this.firstKey = firstKey;
        this.items = items == null ? new ArrayList<ResultItemModel>() : items;
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public String toString() {
        return "EmojiPrediction{" + preKey + "|" + firstKey + " " + items.size() + "}";
    }
}
