/*
 * Lays out one image button per emoji category inside a parent ViewGroup, in list order. Each
 * button is either reused from the caller's cache map or inflated and cached there. A freshly
 * inflated button gets its view id and icon from a static table keyed by category. The table is
 * built once, on the first inflation. Each button is tagged with its position, so a click can be
 * matched to a page.
 */
package com.soldelio.keyboard.expression.emoji.ui;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldelio.ime.R;
import com.soldelio.resource.emoji.EmojiCategoryId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class EmojiCategoryViewMap {

    /**
     * Static table from category to a pair of view id (first) and icon drawable (second). It is
     * shared by all calls and filled lazily.
     */
    private static final Map<EmojiCategoryId, Pair<Integer, Integer>> sCaegoryIconPairs = new HashMap<>();
    /**
     * Set once the table has been filled, so later inflations skip rebuilding it.
     */
    private static boolean inited = false;

    /**
     * categoryViewMap is the caller's cache and outlives this call. Views put into it on one fill
     * are reused on later fills instead of being inflated again.
     */
    public static void fillCategoryViews(Context context, @Nonnull ViewGroup parent,
                                                      List<EmojiCategoryId> categories,
                                                      @Nonnull Map<EmojiCategoryId, ImageView> categoryViewMap){
        // A null or empty list still empties the parent, so stale buttons never stay on screen.
        if (categories == null || categories.isEmpty()) {
            parent.removeAllViews();
            return;
        }

        // Every view is detached first, so a cached button that sat in this parent on an earlier
        // fill has no parent when it is added back below.
        parent.removeAllViews();
        int index = 0;
        for (EmojiCategoryId emojiCategoryId : categories) {
            ImageView imageView = null;
            // A null category throws here, after the parent was cleared and the buttons before it
            // were already added.
            if (parent == null || categoryViewMap == null || emojiCategoryId == null) {
                throw new IllegalArgumentException("getCategoryImageView must use nonnull params");
            }
            // For example, filling with [RECENT, PEOPLE] and then [PEOPLE] reuses the same PEOPLE
            // view, now at index 0.
            imageView = categoryViewMap.get(emojiCategoryId);
            if (imageView == null) {
                imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.emoji_category_image_item, parent, false);

                // The table is built inside the inflate branch, so it is never filled if every
                // button comes from the cache.
                if (!inited){
                    sCaegoryIconPairs.put(EmojiCategoryId.IRC_RECENT, new Pair<Integer, Integer>(R.id.emoji_category_recent, R.drawable.icon_emoji_category_recent_n));
                    sCaegoryIconPairs.put(EmojiCategoryId.IRC_PEOPLE, new Pair<Integer, Integer>(R.id.emoji_category_people, R.drawable.icon_emoji_category_smileys_n));
                    sCaegoryIconPairs.put(EmojiCategoryId.IRC_NATURE, new Pair<Integer, Integer>(R.id.emoji_ib_nature, R.drawable.icon_emoji_category_nature_n));
                    sCaegoryIconPairs.put(EmojiCategoryId.IRC_FOOD, new Pair<Integer, Integer>(R.id.emoji_ib_food, R.drawable.icon_emoji_category_food_n));
                    sCaegoryIconPairs.put(EmojiCategoryId.IRC_ACTIVITY, new Pair<Integer, Integer>(R.id.emoji_category_activity, R.drawable.icon_emoji_category_activity_n));
                    sCaegoryIconPairs.put(EmojiCategoryId.IRC_PLACES, new Pair<Integer, Integer>(R.id.emoji_category_travel, R.drawable.icon_emoji_category_travel_n));
                    sCaegoryIconPairs.put(EmojiCategoryId.IRC_OBJECTS, new Pair<Integer, Integer>(R.id.emoji_category_objects, R.drawable.icon_emoji_category_objects_n));
                    sCaegoryIconPairs.put(EmojiCategoryId.IRC_SYMBOLS, new Pair<Integer, Integer>(R.id.emoji_category_symbols, R.drawable.icon_emoji_category_symbols_n));
                    sCaegoryIconPairs.put(EmojiCategoryId.IRC_FLAGS, new Pair<Integer, Integer>(R.id.emoji_category_flags, R.drawable.icon_emoji_category_flags_n));
                    sCaegoryIconPairs.put(EmojiCategoryId.IRC_YANWENZI, new Pair<Integer, Integer>(R.id.emoji_category_yanwenzi, R.drawable.icon_emoji_category_emoticons_n_1));
                    sCaegoryIconPairs.put(EmojiCategoryId.IRC_SPICAIL, new Pair<Integer, Integer>(R.id.emoji_category_spicial, R.drawable.icon_emoji_category_spicial_n));
                    sCaegoryIconPairs.put(EmojiCategoryId.IRC_PUZZLE, new Pair<Integer, Integer>(R.id.emoji_category_puzzles, R.drawable.icon_emoji_category_puzzles_n));
                    inited = true;
                }

                Pair<Integer, Integer> pair = sCaegoryIconPairs.get(emojiCategoryId);

                // A category with no table entry keeps whatever id and image the inflated layout
                // gives it.
                if(pair != null){
                    imageView.setId(pair.first);
                    imageView.setImageResource(pair.second);
                }

                categoryViewMap.put(emojiCategoryId, imageView);
            }
            // Set on every fill, so a cached view gets the page index of its current place.
            imageView.setTag(R.id.emoji_category_page_index_tag, index);
            parent.addView(imageView);
            index++;
        }

    }
}
