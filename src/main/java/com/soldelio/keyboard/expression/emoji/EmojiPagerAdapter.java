/*
 * Supplies the emoji panel's ViewPager pages, one ListView per category. The constructor fixes the
 * page order once: the recent page first, then the eight standard categories only when the shared
 * emoji data holder has emojis for them, then IRC_YANWENZI unconditionally and IRC_PUZZLE when it
 * is non-empty. instantiateItem builds each page's list and adapter and registers that adapter for
 * skin reloads with the context's accessor. destroyItem removes the page and unregisters that same
 * adapter, so the two must stay paired. While the recent page exists, its adapter is also
 * published in the EmojiContext.
 */
package com.soldelio.keyboard.expression.emoji;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.emoji.EmojiContext;
import com.soldelio.keyboard.expression.ExpressSkinReloadListener;
import com.soldelio.keyboard.expression.emojigroup.PuzzleBaseAdapter;
import com.soldelio.resource.EmojiDataHolder;
import com.soldelio.resource.ResourceManager;
import com.soldelio.resource.emoji.EmojiCategoryId;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {
    /**
     * A category's index in this list is the page position used by instantiateItem and
     * destroyItem.
     */
    public final List categories = new ArrayList(EmojiCategoryId.values().length);
    private final EmojiDataHolder dataHolder;
    private final EmojiContext emojiContext;
    /**
     * The page count is fixed at construction, so a category that gains emojis later gets no page.
     */
    private final int count;

    public EmojiPagerAdapter(final EmojiContext context) {
        this.emojiContext = context;

        this.dataHolder = ResourceManager.getInstance().emojiDataHolder;

        // Always the first page, even when it is empty.
        this.categories.add(EmojiCategoryId.IRC_RECENT);

        if (!this.dataHolder.getEmojisByCategory(EmojiCategoryId.IRC_PEOPLE).isEmpty()) {
            this.categories.add(EmojiCategoryId.IRC_PEOPLE);
        }
        if (!this.dataHolder.getEmojisByCategory(EmojiCategoryId.IRC_NATURE).isEmpty()) {
            this.categories.add(EmojiCategoryId.IRC_NATURE);
        }
        if (!this.dataHolder.getEmojisByCategory(EmojiCategoryId.IRC_FOOD).isEmpty()) {
            this.categories.add(EmojiCategoryId.IRC_FOOD);
        }
        if (!this.dataHolder.getEmojisByCategory(EmojiCategoryId.IRC_ACTIVITY).isEmpty()) {
            this.categories.add(EmojiCategoryId.IRC_ACTIVITY);
        }
        if (!this.dataHolder.getEmojisByCategory(EmojiCategoryId.IRC_PLACES).isEmpty()) {
            this.categories.add(EmojiCategoryId.IRC_PLACES);
        }
        if (!this.dataHolder.getEmojisByCategory(EmojiCategoryId.IRC_OBJECTS).isEmpty()) {
            this.categories.add(EmojiCategoryId.IRC_OBJECTS);
        }
        if (!this.dataHolder.getEmojisByCategory(EmojiCategoryId.IRC_SYMBOLS).isEmpty()) {
            this.categories.add(EmojiCategoryId.IRC_SYMBOLS);
        }
        if (!this.dataHolder.getEmojisByCategory(EmojiCategoryId.IRC_FLAGS).isEmpty()) {
            this.categories.add(EmojiCategoryId.IRC_FLAGS);
        }
        // Added without an emptiness check, unlike the categories around it.
        this.categories.add(EmojiCategoryId.IRC_YANWENZI);

        if (!this.dataHolder.getEmojisByCategory(EmojiCategoryId.IRC_PUZZLE).isEmpty()) {
            this.categories.add(EmojiCategoryId.IRC_PUZZLE);
        }

        this.count = this.categories.size();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity is the match.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ListView grid = new ListView(container.getContext());
        final EmojiCategoryId category = (EmojiCategoryId) this.categories.get(position);

        SLog.info("DeBUG", "switch to [" + position + "] >>> " + category.toString());

        if(category==EmojiCategoryId.IRC_PUZZLE){

            final PuzzleBaseAdapter puzzleAdapter = new PuzzleBaseAdapter(this.emojiContext);

            grid.setAdapter(puzzleAdapter);
            // The puzzle list gets an explicit MATCH_PARENT size, while the emoji lists use the
            // container's default layout params.
            container.addView(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.emojiContext.accessor.addSkinReloadListener(puzzleAdapter);

        }else {

            // The EmojiContext serves as this page's select listener, receiving every tap and
            // long-press from its rows.
            final EmojiAdapter adapter = new EmojiAdapter(this.emojiContext, category);
            adapter.setRecords(this.dataHolder.getEmojisByCategory(category));
            // No divider, so the rows of cells sit edge to edge.
            grid.setDividerHeight(0);
            grid.setAdapter(adapter);

            container.addView(grid);
            this.emojiContext.accessor.addSkinReloadListener(adapter);

            if (category == EmojiCategoryId.IRC_RECENT) {
                // Publishes the recent page's adapter for as long as that page exists; destroyItem
                // clears it again.
                this.emojiContext.adapter = adapter;
            }
        }
        return grid;
    }



    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Unregistering uses the adapter taken back from the destroyed list, which is the object
        // registered in instantiateItem.
        container.removeView((View) object);
        final EmojiCategoryId category = (EmojiCategoryId) this.categories.get(position);

        if (category == EmojiCategoryId.IRC_RECENT) {
            this.emojiContext.accessor.removeSkinReloadListener((EmojiAdapter) ((ListView) object).getAdapter());
            this.emojiContext.adapter = null;
        }else if(category == EmojiCategoryId.IRC_PUZZLE){
            // The puzzle adapter is cast only to the listener interface because it is not an
            // EmojiAdapter.
            this.emojiContext.accessor.removeSkinReloadListener((ExpressSkinReloadListener) ((ListView) object).getAdapter());
        }else {
            this.emojiContext.accessor.removeSkinReloadListener((EmojiAdapter) ((ListView) object).getAdapter());
        }
    }
}
