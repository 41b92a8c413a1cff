/*
 * Shows the IRC group emoji list as tappable text cells in a RecyclerView. The list is fetched
 * once in the constructor. onCreateViewHolder makes bare TextViews and remembers the parent, whose
 * context and resources onBindViewHolder needs, so binding depends on an earlier create. Binding
 * styles each cell and stores its EmojiRecord as the tag, which the shared click listener reads
 * back to report the selection. A skin reload only rebinds every item.
 */
package com.soldelio.keyboard.expression.emojigroup;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.ExpressSkinReloadListener;
import com.soldelio.keyboard.expression.IEmojiSelectListener;
import com.soldelio.resource.ResourceManager;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.List;

/**
 * IRC group pages, show all emojis in one page, done by recycler view with staggered layout manager;
 */
class EmojiGroupRecyclerAdapter extends RecyclerView.Adapter implements ExpressSkinReloadListener {
  /**
   * adapter must hold this emoji list for content
   */
  private List emojiList;

  /**
   * user emoji selection listener
   */
  final IEmojiSelectListener selectListener;

  /**
   * record the parent reference
   */
  private ViewGroup parentGroup;

  EmojiGroupRecyclerAdapter(final IEmojiSelectListener listener) {
    this.selectListener = listener;
    emojiList = ResourceManager.getInstance().emojiDataHolder.getEmojiList(EmojiCategoryId.IRC_GROUP);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    TextView root = new TextView(parent.getContext());
    /**set parent group reference for further use*/
    this.parentGroup = parent;

    return new ViewHolder(root);
  }


  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder always wraps a TextView in this adapter's
    // ViewHolder.
    TextView emojiGroup = (TextView) ((EmojiGroupRecyclerAdapter.ViewHolder) holder).itemView;

    emojiGroup.setGravity(Gravity.CENTER);
    emojiGroup.setTextSize(10);
    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    // Converts 2dp to pixels with rounding: at density 3.0, 2 * 3 + 0.5 = 6.5, truncated to 6 px.
    int margin = (int) (2.0f * parentGroup.getContext().getResources().getDisplayMetrics().density + 0.5f);
    // The first three items, one per column of the three-span grid, get a doubled top margin (12
    // px at density 3). All other items get the same margin on every side.
    if (position < 3) {
      params.rightMargin = margin;
      params.leftMargin = margin;
      params.bottomMargin = margin;
      params.topMargin = margin * 2;
    } else {
      params.rightMargin = margin;
      params.leftMargin = margin;
      params.topMargin = margin;
      params.bottomMargin = margin;
    }
    // Vertical padding is three times the margin, for example 18 px top and bottom at density 3,
    // so cells are taller than their side padding alone would make them.
    emojiGroup.setPadding(margin, margin * 3, margin, margin * 3);
    emojiGroup.setLayoutParams(params);
    emojiGroup.setOnClickListener(itemClickListener);
    // Each bind re-applies layout, listener and background because recycled TextViews arrive with
    // the previous item's state.
    CompatibilityUtils.setBackground(emojiGroup, parentGroup.getResources().getDrawable(R.drawable.emoji_bg));

    final EmojiRecord emojiRecord = (EmojiRecord) emojiList.get(position);
    emojiGroup.setText(emojiRecord.toString());
    // The tag is how itemClickListener finds the record, since one listener is shared by every
    // cell.
    emojiGroup.setTag(emojiRecord);
    emojiGroup.setTextColor(Color.BLACK);
  }


  @Override
  public int getItemCount() {
    return emojiList.size();
  }

  @Override
  public final void onSkinReload() {
    // No data is reloaded; every visible cell is simply rebound.
    notifyDataSetChanged();
  }

  /**
   * emoji selection listener
   */
  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Counts each tap before reporting the selection; the false flag is passed unchanged to the
      // listener.
      EngineStaticsManager.emojiClickCount ++;
      selectListener.onEmojiSelected((EmojiRecord) v.getTag(), false);
    }
  };

  static class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
