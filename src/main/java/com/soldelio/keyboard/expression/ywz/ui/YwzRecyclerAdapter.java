/*
 * Grid adapter for one category. The constructor observes that category's record LiveData with the
 * adapter as lifecycle owner; each change swaps in the new list, or an empty one for null, and
 * refreshes every item. Each cell is a TextView showing the record's text, tagged with the record
 * so one shared click listener can report it, marked as recent when the category is IRC_RECENT.
 * getItemViewType sorts records into full-width (1) and half-width (2) cells, which
 * YwzPagerAdapter's span lookup uses.
 */
package com.soldelio.keyboard.expression.ywz.ui;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.base.lifecyclerecyclerview.LifecycleRecyclerAdapter;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.EmojiModel;
import com.soldelio.keyboard.expression.IEmojiSelectListener;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.resource.emoji.YwzCategoryId;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class YwzRecyclerAdapter extends LifecycleRecyclerAdapter<RecyclerView.ViewHolder> {

    private List<EmojiRecord> records = new ArrayList<>();
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder to load the background, so binding
     * relies on a holder having been created first.
     */
    private ViewGroup parent;
    YwzCategoryId category;

    Paint paint = new Paint();
    Rect bounds = new Rect();

    private final IEmojiSelectListener selectListener;

    public YwzRecyclerAdapter(IEmojiSelectListener listener, YwzCategoryId category) {
        this.category = category;
        selectListener = listener;
        extraPaint = new Paint();
        EmojiModel.getYwzRecordListById(category).observe(this, new Observer<List<EmojiRecord>>() {
            @Override
            public void onChanged(@Nullable List<EmojiRecord> emojiRecords) {
                if (emojiRecords != null) {
                    records = emojiRecords;
                } else {
                    records = new ArrayList<>();
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        this.parent = parent;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ywz_item, parent, false);
        return new OneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position must be below records.size(); the list comes from the last LiveData update.
        final EmojiRecord record = records.get(position);

        if (holder instanceof OneViewHolder) {
            final OneViewHolder oneViewHolder = (OneViewHolder) holder;
            oneViewHolder.textView.setText(record.toString());
            // The tag carries the record to itemClickListener, which reads it back from the
            // clicked view.
            oneViewHolder.textView.setTag(record);
            oneViewHolder.textView.setTextColor(Color.BLACK);
            oneViewHolder.textView.setOnClickListener(itemClickListener);

            CompatibilityUtils.setBackground(oneViewHolder.textView, parent.getResources().getDrawable(R.drawable.emoji_group_backgroud));
        }
    }

    @Override
    public int getItemCount() {
        if (records == null)
            return 0;

        return records.size();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Items in the recent category are reported with the recent flag set, so the listener
            // can handle them differently.
            boolean isRecent = category == YwzCategoryId.IRC_RECENT;
            selectListener.onEmojiStateChanged((EmojiRecord) v.getTag(), isRecent, true);
        }
    };

    private Paint extraPaint;

    static class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder() {
            super(null);
        }
    }

    class OneViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public OneViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.adapter_linear_text);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to half width.
        if (records == null || records.size() <= position) {
            return 2;
        }

        String TEXT = records.get(position).toString();
        // Same rules as the recent-list interleaving in YwzData, so both must change together.
        // Example: 8 characters gives 2, 35 gives 1, and 20 gives 2 unless the text is one of the
        // six listed strings.
        if (TEXT.length() < 12) {
            return 2;
        }
        if (TEXT.length() > 30 ||
                TEXT.equalsIgnoreCase("( ￣▽￣)ﾉ”o(*・・*)oヾ(￣▽￣ )")
                || TEXT.equalsIgnoreCase("╭(●｀∀´●)╯╰(●’◡’●)╮")
                || TEXT.equalsIgnoreCase("☆*✲ﾟ*｡(((´♡‿♡`+)))｡*ﾟ✲*☆")
                || TEXT.equalsIgnoreCase("!!!!!(o≧o≦)○))ｏ(＿＿*)Ｚｚｚ")
                || TEXT.equalsIgnoreCase("＼（＾∀＾）メ（＾∀＾）ノ")
                || TEXT.equalsIgnoreCase("“8-( ●｀ε´●)爻(●｀ε´● )-8”")) {
            return 1;
        }

        return 2;
    }
}
