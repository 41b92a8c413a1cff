/*
 * Shows puzzle records followed by group records as centered text cells in a RecyclerView. The
 * adapter observes two LiveData sources, each bound to the adapter's own lifecycle. Whenever
 * either source changes, the combined list is rebuilt and the whole list is redrawn. A tap reads
 * the cell's record back from its tag, counts the selection and hands the record to the select
 * listener.
 */
package com.soldelio.keyboard.expression.emoji.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.base.lifecyclerecyclerview.LifecycleRecyclerAdapter;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.EmojiModel;
import com.soldelio.keyboard.expression.IEmojiSelectListener;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView for Emoji puzzles + groups
 */

public class EmojiGroupRecyclerAdapter extends LifecycleRecyclerAdapter {
    private final IEmojiSelectListener selectListener;

    /**
     * The combined list the adapter shows. It is rebuilt in place on every source change: puzzles
     * first, then groups. It is never null after construction.
     */
    private List<EmojiRecord> records;

    /**
     * The latest value from each source. Either may still be null if that source has not emitted
     * yet.
     */
    private List<EmojiRecord> puzzleRecords;
    private List<EmojiRecord> groupRecords;

    /**
     * Captured in onCreateViewHolder and used by onBindViewHolder for density and resources, so a
     * view must be created before any bind.
     */
    private ViewGroup parentGroup;

    public EmojiGroupRecyclerAdapter(IEmojiSelectListener selectListener) {
        this.selectListener = selectListener;

        records = new ArrayList<>();

        final LiveData<List<EmojiRecord>> puzzleLiveData = EmojiModel.getEmojiRecords(EmojiCategoryId.IRC_PUZZLE);
        // Both observers rebuild the same way. When only one source has emitted, the list holds
        // just that source's records. When neither has emitted, the list stays empty.
        puzzleLiveData.observe(EmojiGroupRecyclerAdapter.this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                List<EmojiRecord> puzzles = (List<EmojiRecord>) o;
                puzzleRecords = puzzles;
                if (records != null) {
                    records.clear();
                    if (puzzleRecords != null) {
                        records.addAll(puzzleRecords);
                    }
                    if (groupRecords != null) {
                        records.addAll(groupRecords);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        final LiveData<List<EmojiRecord>> groupLiveData = EmojiModel.getEmojiRecords(EmojiCategoryId.IRC_GROUP);
        groupLiveData.observe(EmojiGroupRecyclerAdapter.this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                List<EmojiRecord> groups = (List<EmojiRecord>) o;
                groupRecords = groups;

                if (records != null) {
                    records.clear();
                    if (puzzleRecords != null) {
                        records.addAll(puzzleRecords);
                    }
                    if (groupRecords != null) {
                        records.addAll(groupRecords);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until the first LiveData value arrives.
        return records.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Holds the RecyclerView, not the item.
        parentGroup = parent;

        return new ViewHolder(textView);
    }

    /**
     * One listener is shared by every cell. It depends on the record tag set in onBindViewHolder.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EngineStaticsManager.emojiGroupComplexSelectedCount++;
            EmojiRecord emoji = (EmojiRecord) v.getTag();
            selectListener.onEmojiStateChanged(emoji, false, false);
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TextView textView = (TextView) viewHolder.itemView;

        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(10);

        RecyclerView.LayoutParams lps = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        final float scale = parentGroup.getContext().getResources().getDisplayMetrics().density;
        // Dp-to-px with rounding. At density 2.0, margin is (int)(4 + 0.5) = 4 px, vertical
        // padding is 12 px and side padding is 4 px.
        int margin = (int) (2 * scale + 0.5f);
        int paddingTopBottom = 3 * margin;
        int padding = margin;

        // Positions 0 to 2 form the first row of the three-column grid set up by
        // EmojiPagerAdapter. They get a doubled top margin, 8 px at density 2.0.
        if (position < 3) {
            // first line
            lps.topMargin = margin * 2;
            lps.bottomMargin = margin;
            lps.leftMargin = margin;
            lps.rightMargin = margin;
        } else {
            lps.topMargin = margin;
            lps.bottomMargin = margin;
            lps.leftMargin = margin;
            lps.rightMargin = margin;
        }

        textView.setPadding(padding, paddingTopBottom, padding, paddingTopBottom);
        textView.setLayoutParams(lps);

        textView.setOnClickListener(itemClickListener);

        CompatibilityUtils.setBackground(textView,parentGroup.getResources().getDrawable(R.drawable.emoji_group_backgroud));

        EmojiRecord record = records.get(position);
        textView.setText(record.toString());
        // The click listener reads this tag back as an EmojiRecord.
        textView.setTag(record);
        textView.setTextColor(Color.BLACK);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
