/*
 * Lays out the IRC puzzle emoji list as ListView rows of up to three text cells. getCount rounds
 * the list size up to whole rows, and getRowSize gives how many emojis a row holds. getView builds
 * a horizontal LinearLayout with that many equally weighted cells, fills cell k of row p with
 * emoji p * 3 + k, and tags the cell with its record. The shared click listener reads that tag
 * back and passes it to the selection listener. Skin colors are cached at construction and
 * refreshed, with a redraw, on skin reload.
 */
package com.soldelio.keyboard.expression.emojigroup;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.ExpressSkinReloadListener;
import com.soldelio.keyboard.expression.IEmojiSelectListener;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$Emoji;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;
import com.soldelio.resource.ResourceManager;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.List;

/**
 * base adapter for puzzle group, use listview to show them
 */
public class PuzzleBaseAdapter extends BaseAdapter implements ExpressSkinReloadListener{
  /**
   * emoji source list
   */
  private List emojiList;

  private int emojiColor;

  private int keyColor;

  final IEmojiSelectListener selectListener;

  public PuzzleBaseAdapter(final IEmojiSelectListener listener) {
    this.selectListener = listener;
    keyColor = SkinAccessor$NormalKey.getTextColor();
    emojiColor = SkinAccessor$Emoji.getTextColor();
    emojiList = ResourceManager.getInstance().emojiDataHolder.getEmojiList(EmojiCategoryId.IRC_PUZZLE);
  }

  /**
   * get row count
   */
  @Override
  public int getCount() {
    // Rounds up: 7 emojis give 7 / 3 = 2 full rows plus one row for the remainder, so 3 rows. An
    // empty list gives 0.
    int rowCount = emojiList.size() / 3;

    // take of the remaining
    if(emojiList.size() % 3 != 0) {
      rowCount++;
    }
    return rowCount;
  }

  /**
   * get multiple view type count
   */
  @Override
  public int getViewTypeCount() {
    return 3;
  }

  /**
   * return item view type
   */
  @Override
  public int getItemViewType(int position) {
    // getRowSize caps at 3, so a full row maps to 1 and a two-emoji last row to 0. A one-emoji
    // last row keeps -1, which ListView treats as a type it does not recycle.
    int viewType = -1;
    int rowSize = getRowSize(position);
    switch (rowSize){
      case 2:
        viewType = 0;
        break;
      case 3:
        viewType = 1;
        break;
      case 4:
        viewType = 2;
        break;
      default:
    }
    return viewType;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LinearLayout view;
    int rowSize = getRowSize(position);
    // Reuse depends on the recycled row having the same view type, and so the same child count, as
    // this row, because children are only created for new rows.
    if(convertView != null) {
      view = (LinearLayout) convertView;
    } else {
      view = new LinearLayout(parent.getContext());
      view.setOrientation(LinearLayout.HORIZONTAL);
      // Row height of 35dp in pixels, rounded: at density 2.0, 35 * 2 + 0.5 = 70.5 becomes 70 px.
      int layoutHeight = (int) (35 * parent.getContext().getResources().getDisplayMetrics().density + 0.5f);
      view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, layoutHeight));

      /**add children for the layout*/
      for (int i = 0; i < rowSize; i++) {
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        /**set well layout params */
        int margin = (int) (4.0f * parent.getContext().getResources().getDisplayMetrics().density + 0.5f);
        // Equal weights with MATCH_PARENT width split the row evenly among its cells, so a
        // two-cell row has wider cells than a full row.
        LinearLayout.LayoutParams paramsChild = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsChild.weight = 1;
        paramsChild.rightMargin = margin;
        paramsChild.leftMargin = margin;
        paramsChild.bottomMargin = margin;
        paramsChild.topMargin = margin;
        // Margin and padding are both 4dp, for example 8 px at density 2.
        textView.setPadding(margin, margin, margin, margin);
        view.addView(textView, paramsChild);
        textView.setOnClickListener(itemClickListener);
        CompatibilityUtils.setBackground(textView, parent.getResources().getDrawable(R.drawable.emoji_bg));
      }
    }

    /**set real emoji on view instances*/
    int childEmojiIndex = 0;
    for (int i = 0, size = view.getChildCount(); i < size; i++) {
      if(view.getChildAt(i) instanceof TextView) {
        EmojiRecord emojiRecord;
        // Maps the cell to its list index: row 2, cell 1 gives 1 + 2 * 3 = 7.
        int currentIndex = childEmojiIndex + position * 3;
        // An index outside the list leaves the cell untouched, so it keeps any text and tag it
        // already had.
        if(emojiList.size() > currentIndex && currentIndex >=0) {
          emojiRecord = (EmojiRecord) emojiList.get(currentIndex);
        }else{
          emojiRecord = null;
        }
        if(emojiRecord != null) {
          TextView textView = (TextView) view.getChildAt(i);
          textView.setTextColor(Color.BLACK);
          textView.setText(emojiRecord.toString());
          textView.setTag(emojiRecord);
        }
        childEmojiIndex++;
      }
    }
    return view;
  }

  @Override
  public final void onSkinReload() {
    keyColor = SkinAccessor$NormalKey.getTextColor();
    emojiColor = SkinAccessor$Emoji.getTextColor();
    notifyDataSetChanged();
  }

  /**
   * get row size by position
   */
  private int getRowSize(int position) {
    // Counts the emojis left from this row's start, capped at three: with 7 emojis, row 2 starts
    // at 6 and holds 7 - 6 = 1.
    int rowStartPoint = position * 3;
    int rowSize = emojiList.size() - rowStartPoint;
    if (rowSize >= 3) {
      rowSize = 3;
    }
    return rowSize;
  }

  /**
   * emoji selection listener
   */
  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The tag was set in getView to the record shown in the tapped cell.
      selectListener.onEmojiSelected((EmojiRecord) v.getTag(), false);
    }
  };
}
