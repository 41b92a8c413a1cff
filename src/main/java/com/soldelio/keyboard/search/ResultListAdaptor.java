/*
 * A RecyclerView adapter that shows search results as rounded, colour-filled rows. It holds the
 * item list, the current query and skin-derived colours. setResults replaces the whole list, and
 * in some cases first adds the number of new words to EngineStaticsManager. addItem and removeItem
 * change one row with an animation. Clicks report the row position, its model and the query to an
 * OverController listener.
 */
package com.soldelio.keyboard.search;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.overkeyboard.OverController;
import com.soldelio.keyboard.search.model.ResultItemModel;
import com.soldelio.skin2.model.SkinPackage;

import java.util.ArrayList;
import java.util.List;

public class ResultListAdaptor extends RecyclerView.Adapter {
    private static final String TAG = "ResultListAdaptor";

    /**
     * the data being shown
     */
    public List<ResultItemModel> items = new ArrayList<>();

    /**
     * avoid creating too many new objects
     */
    private List<ResultItemModel> scratchItems = new ArrayList<>();

    public OverController.OnItemClickListener itemClickListener;

    /**
     * These defaults are used until applySkin sets skin-based colours.
     */
    private int backgroundColor = 0xFFFFFF;
    private int textColor = 0xFFFFFF;
    String query;

    public int getItemCount() {
        if(items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Set when an added item has a positive score, and cleared by removeItem and setResults.
     */
    public boolean hasCounts;

    @Override
    @NonNull
    public RecyclerView.ViewHolder
    onCreateViewHolder
            (@NonNull ViewGroup parent,
             int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.search_result_holder_view, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder viewHolder,
            final int position) {
        final ResultViewHolder holder = (ResultViewHolder) viewHolder;

        ResultItemModel itemModel = items.get(position);
        String text = itemModel.text;
        // A suffix is added only for selected items with a score of exactly 3, 10 or 50. For
        // example "abc" with score 10 shows "abcx10", while score 5 shows no suffix.
        if(itemModel.selected && itemModel.score > 1) {
            if (itemModel.score == 3) {
                text = text + "x3";
            } else if (itemModel.score == 10) {
                text = text + "x10";
            } else if (itemModel.score == 50) {
                text = text + "x50";
            }
        }
        holder.itemView.setTag(items.get(position));
        // The click reports the model from the tag set above, with the holder's current adapter
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = holder.getAdapterPosition();
                if(itemClickListener != null && v != null && currentPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(currentPosition,(ResultItemModel) v.getTag(),query);
                }
            }
        });
        // A new drawable is made on every bind, so a colour changed by applySkin reaches each row
        // when it is rebound.
        final int backColor = this.backgroundColor;
        if(holder.container != null) {
            Drawable drawable = new ResultItemDrawable(
                    holder.container.getContext(),
                    backColor);
            holder.container.setBackground(drawable);
        }

        if(holder.resultText != null) {
            holder.resultText.setText(text);
        }
        final int
                textColor = this.textColor;
        if(holder.resultText!= null) {
            holder.resultText.setTextColor(textColor);
        }
    }

    /**
     * The index must be in 0..size, as List.add requires.
     */
    public final void addItem(ResultItemModel model, int index) {
        if(SLog.isEnabled()) {
            SLog.debug(TAG, "addItem " + index);
        }
        this.items.add(index, model);
        if(model.score > 0) {
            hasCounts = true;
        }

        // to trigger ui animation;
        notifyItemInserted(index);
    }

    /**
     * An index past the end is ignored, but hasCounts is still cleared.
     */
    public final void removeItem(int index) {
        if(SLog.isEnabled()) {
            SLog.debug(TAG, "removeItem " + index);
        }
        if (this.items != null && this.items.size() > index) {
            this.items.remove(index);

            // to trigger ui animation;
            notifyItemRemoved(index);
        }
        hasCounts = false;
    }


    public final void setResults(String query, List<ResultItemModel> arr) {
        this.query = query;

        if (null != arr && arr.size() > 0) {
            // New words are counted only when the first entry is selected and has score 0. Example
            // with fewer than 24 entries: 10 incoming and 6 shown gives 4.
            if ((null != arr.get(0)) && arr.get(0).selected  && (0 == arr.get(0).score)) {
                final int more;
                // to determine the maximum new words, if it is only from new user input
                if (arr.size() < 24) {
                    // if only loaded all candidates, replaces the current list
                    more = arr.size() - items.size();
                } else {
                    if (null != items) {
                        // calculates the words number from local committed texts
                        scratchItems.clear();
                        scratchItems.addAll(items);
                        // Example: 30 shown items, 25 of which are equal to incoming ones, leaves
                        // 5; only a positive count is recorded.
                        scratchItems.removeAll(arr);
                        more = scratchItems.size();
                    } else {
                        more = arr.size();
                    }
                }
                if (0 < more) {
                    EngineStaticsManager.addNewWordCount(more);
                }
            }
        }

        // The list object is reused and refilled, so outside references to items stay valid.
        this.items.clear();
        this.items.addAll(arr);
        hasCounts = false;

        notifyDataSetChanged();
    }

    /**
     * A null skin changes nothing. A skin that matches none of the five styles keeps the previous
     * colours.
     */
    public final void applySkin(SkinPackage skinPackage) {
        if(skinPackage != null) {
            if(skinPackage.isBlueStyle()) {
                this.textColor = skinPackage.getTextTheme().getColorSets().getSet(0).getColor(0).value;
                this.backgroundColor = 0xFF2860FF;
            } else if(skinPackage.isPurpleStyle()) {
                this.textColor = skinPackage.getTextTheme().getColorSets().getSet(0).getColor(0).value;
                this.backgroundColor = 0xFF2C2249;
            } else if(skinPackage.isGrayStyle()) {
                this.textColor = skinPackage.getTextTheme().getDefaultColor().value;
                this.backgroundColor = 0xFF3F424E;
            } else if(skinPackage.isLightStyle()) {
                this.textColor = 0xFF4B53E5;
                this.backgroundColor = 0x194B53E5;
            } else if(skinPackage.isCustomStyle()) {
                this.textColor = skinPackage.getTextTheme().getColorSets().getSet(0).getColor(0).value;
                // 使用皮肤自身颜色, 固定透明度0x48
                this.backgroundColor = (skinPackage.getKeyboardTheme().getKeyTheme().getDefaultColor().value & 0xffffff) | 0x48000000;
            }
            // Rows are redrawn only when there are rows to show.
            if(getItemCount() > 0) {
                notifyDataSetChanged();
            }
        }
    }
}
