/*
 * Serves a single ViewPager page holding the IRC group emoji grid: a RecyclerView with a
 * three-column vertical staggered layout, driven by EmojiGroupRecyclerAdapter, which gets the
 * EmojiContext as its selection listener. instantiateItem builds the page, adds it to the
 * container and registers its adapter for skin reloads through emojiContext.accessor. destroyItem
 * removes the page and unregisters that same adapter, so each registration is paired with a
 * removal.
 */
package com.soldelio.keyboard.expression.emojigroup;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.ime.R;
import com.soldelio.keyboard.emoji.EmojiContext;
import com.soldelio.keyboard.expression.ExpressSkinReloadListener;

public class EmojiGroupPagerAdapter extends PagerAdapter {
  private final int pageCount;

  private final EmojiContext emojiContext;

  public EmojiGroupPagerAdapter(EmojiContext context) {
    this.emojiContext = context;
    // Fixed at one, so getCount always returns 1 and only position 0 is ever instantiated.
    pageCount = 1;
  }


  @Override
  public int getCount() {
    return pageCount;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the page view itself as its key, so an identity check is enough.
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    RecyclerView recyclerView = (RecyclerView) View.inflate(container.getContext(), R.layout.expression_page_irc_group, null);
    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    EmojiGroupRecyclerAdapter emojiGroupRecyclerAdapter = new EmojiGroupRecyclerAdapter(emojiContext);
    recyclerView.setAdapter(emojiGroupRecyclerAdapter);
    container.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**record skin change listener*/
    emojiContext.accessor.registerSkinReloadListener(emojiGroupRecyclerAdapter);
    return recyclerView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
    /**remove skin change listener*/
    if (object instanceof RecyclerView) {
      // The cast holds because instantiateItem always attaches an EmojiGroupRecyclerAdapter, so
      // this unregisters exactly the listener registered there.
      emojiContext.accessor.unregisterSkinReloadListener((ExpressSkinReloadListener) ((RecyclerView) object).getAdapter());
    }
  }
}
