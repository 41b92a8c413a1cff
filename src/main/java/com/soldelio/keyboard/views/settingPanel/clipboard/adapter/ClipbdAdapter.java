/*
 * Displays the clipboard history in a RecyclerView, followed by two tip rows loaded from string
 * resources. Callers fill visibleItems and the public color fields. Positions below
 * visibleItems.size() then bind history strings, and the rest bind tips. Each row's content click
 * passes the string stored in its tag to the ClipboardItemClickCallback, and the delete button
 * passes the position stored in its tag, so the tags set during binding drive both callbacks.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.functionbar.IconBkgDrawable;
import com.soldelio.keyboard.views.settingPanel.clipboard.callback.ClipboardItemClickCallback;
import com.soldelio.keyboard.views.settingPanel.clipboard.ui.ClipbdSwipeLayout;
import com.soldelio.utilities.CompatibilityUtils;
import com.soldelio.utilities.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class ClipbdAdapter extends RecyclerView.Adapter {
    public final List<String> items = new ArrayList<>();
    /**
     * Starts as the same list object as items, so edits to items show here until another list is
     * assigned. Row count, binding and isTip all read this field.
     */
    public List<String> visibleItems = items;

    /**
     * The two tip strings are appended after the history rows, and their count is added to every
     * item count.
     */
    private final String[] tipTexts;
    private Context context;
    private RecyclerView recyclerView;
    private ClipboardItemClickCallback itemClickCallback;

    /**
     * Theme colors are read on every bind, so a change shows only on rows that are bound again
     * afterwards.
     */
    public int iconStartColor;
    public int iconEndColor;
    public int itemBackgroundColor;
    public int selectedBackgroundColor;
    public int tintColor;
    public int normalTextColor;
    public int selectedTextColor;

    public ClipbdAdapter(Context context, RecyclerView recyclerView, ClipboardItemClickCallback
            clickCallback) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.itemClickCallback = clickCallback;
        this.tipTexts = new String[]{
                context.getString(R.string.clipboard_tip0),
                context.getString(R.string.clipboard_tip1)
        };
    }

    @Override
    public int getItemCount() {
        // History rows plus the tips. An empty history still shows two rows, and 3 clips give 5
        // rows.
        return visibleItems.size() + tipTexts.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so its layout params are set by hand to fill the
        // width and wrap the height.
        View view = View.inflate(context, R.layout.item_clip_data, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String item;
        // Positions past the history index into tipTexts. With 3 clips, position 4 reads
        // tipTexts[4 - 3], which is tipTexts[1].
        if (position < visibleItems.size()) {
            item = visibleItems.get(position);
        } else {
            item = tipTexts[position - visibleItems.size()];
        }

        viewHolder.textView.setText(item);
        // Tip rows get an empty tag, so tapping a tip sends an empty string, not the tip text, to
        // onItemClick.
        if (!isTip(position)) {
            viewHolder.textView.setTag(item);
            viewHolder.contentLayout.setTag(item);
        } else {
            viewHolder.textView.setTag("");
            viewHolder.contentLayout.setTag("");
        }

        // The delete listener reports this position, which is the row's position at its last bind.
        viewHolder.deleteButton.setTag(position);

        // The layout direction is read again on each bind, so the swipe direction follows the
        // current layout.
        viewHolder.swipeLayout.rtl = LayoutUtils.isRtl();
        // 收起已展开的条目
        if (viewHolder.swipeLayout.status != ClipbdSwipeLayout.Status.NORMAL) {
            // A recycled holder may still be swiped open from another row, so the scroll offset
            // and scroll start are reset along with the status.
            viewHolder.swipeLayout.status = ClipbdSwipeLayout.Status.NORMAL;
            viewHolder.swipeLayout.scrollTo(0, 0);
            viewHolder.swipeLayout.scrollStart = 0;
        }
        if (LayoutUtils.isRtl()) {
            viewHolder.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            viewHolder.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        viewHolder.deleteButton.setColorFilter(tintColor);
        Drawable deleteBkg = viewHolder.deleteButton.getBackground();
        // An existing IconBkgDrawable background is recolored in place. Otherwise one is created
        // and installed, typically on a holder's first bind.
        if (deleteBkg != null && deleteBkg instanceof IconBkgDrawable) {
            ((IconBkgDrawable) deleteBkg).setColors(iconStartColor, iconEndColor);
        } else {
            IconBkgDrawable bkg = new IconBkgDrawable(iconStartColor, iconEndColor).prepare();
            CompatibilityUtils.setBackground(viewHolder.deleteButton, bkg);
        }

        Drawable clipboardBkg = viewHolder.textView.getBackground();
        // Tips pass the item background color as both colors, while history rows pass the item
        // color and then the selected color.
        int endColor = isTip(position) ? itemBackgroundColor : selectedBackgroundColor;
        if (clipboardBkg != null && clipboardBkg instanceof IconBkgDrawable) {
            ((IconBkgDrawable) clipboardBkg).setColors(itemBackgroundColor, endColor);
        } else {
            IconBkgDrawable bkg = new IconBkgDrawable(itemBackgroundColor, endColor).prepare();
            CompatibilityUtils.setBackground(viewHolder.textView, bkg);
        }

        // set clipboard text color
        viewHolder.itemView.setBackgroundColor(itemBackgroundColor);
        // Only history rows can be swiped to reveal delete. Tips also use the selected text color.
        if (!isTip(position)) {
            viewHolder.textView.setTextColor(normalTextColor);
            viewHolder.swipeLayout.setSwipeEnabled(true);
        } else {
            viewHolder.textView.setTextColor(selectedTextColor);
            viewHolder.swipeLayout.setSwipeEnabled(false);
        }
    }

    /**
     * True for positions at or past visibleItems.size(), which are the tip rows.
     */
    private boolean isTip(int position) {
        return position >= visibleItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public LinearLayout contentLayout;
        public ImageButton deleteButton;
        public ClipbdSwipeLayout swipeLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            this.textView = itemView.findViewById(R.id.text_data);
            this.contentLayout = itemView.findViewById(R.id.ll_content);
            this.deleteButton = itemView.findViewById(R.id.delete);
            this.swipeLayout = itemView.findViewById(R.id.swipe);

            // The listener reads the tag at click time, so one listener per holder serves every
            // string the holder is later rebound to.
            this.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = (String) v.getTag();
                    itemClickCallback.onItemClick(content);
                }
            });

            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unboxes the Integer position tag set in onBindViewHolder.
                    int pos = (int) v.getTag();
                    itemClickCallback.onItemDeleted(pos);
                }
            });

            itemView.setTag(this);
        }
    }

}
