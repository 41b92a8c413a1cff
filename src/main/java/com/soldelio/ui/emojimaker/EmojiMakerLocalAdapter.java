/*
 * Shows local emoji-maker images in a RecyclerView grid with one checkbox per cell, and tracks the
 * selected items in a map keyed by adapter position. onBindViewHolder sizes each cell, stores the
 * model, position and holder as view tags, restores the checkbox from selectedItems, then loads
 * the image file with Glide. Tapping the image flips the checkbox. The checkbox listener then
 * updates the map and reports the new selection count through the CallBack supplied by the
 * fragment. The fragment also reads and clears selectedItems and assigns models directly.
 */
package com.soldelio.ui.emojimaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.drawable.StickerStateListDrawable;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmojiMakerLocalAdapter extends RecyclerView.Adapter {
    public static final String TAG = EmojiMakerLocalAdapter.class.getSimpleName();
    boolean dirty = false;
    boolean allSelected = false;

    Context context;
    EmojiMakerLocalFragment.CallBack callBack;
    /**
     * Keyed by adapter position. The fragment passes this map to the delete call and compares its
     * size with its own totalCount to drive the select-all checkbox.
     */
    Map<Integer, EmojiMakerUtils.EmojiMakerModel> selectedItems = new HashMap<>();
    private int screenWidth = 0;
    private int itemWidth = 0;
    private int itemPadding = 0;
    private boolean deleteMode = true;
    List<EmojiMakerUtils.EmojiMakerModel> models = new ArrayList<>();

    CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Position and model come from the tags set in onBindViewHolder, so a recycled
            // checkbox always reports the item it was last bound to.
            int postion = (int) buttonView.getTag(R.id.emoji_item_tag_postion);
            EmojiMakerUtils.EmojiMakerModel model = (EmojiMakerUtils.EmojiMakerModel) buttonView.getTag(R.id.emoji_item_tag_model);
            // onBindViewHolder attaches this listener before restoring the checked state, so a
            // state change during binding also arrives here. The containsKey guards leave the map
            // unchanged in that case, but the count is still reported again.
            if (isChecked) {
                if (!selectedItems.containsKey(postion)) {
                    selectedItems.put(postion, model);
                }
            } else {
                if (selectedItems.containsKey(postion)) {
                    selectedItems.remove(postion);
                }
            }
            callBack.onSelectionCountChanged(selectedItems.size());
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click only flips the checkbox, so every map update and count report goes through
            // checkListener.
            int postion = (int) v.getTag(R.id.emoji_item_tag_postion);

            // The holder is taken from a tag because the listener is shared by all cells and has
            // no other way to reach this cell's checkbox.
            ViewHolder holder = (ViewHolder) v.getTag(R.id.emoji_item_tag_holder);
            if (deleteMode) {
                if (SLog.isDebugEnabled()) {
                    SLog.debug(TAG, "delete status return");
                }
                if (selectedItems.containsKey(postion)) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
            }
        }
    };

    public EmojiMakerLocalAdapter(Context context, EmojiMakerLocalFragment.CallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        // itemWidth is used for both width and height, making every cell and its foreground a
        // square.
        itemWidth = this.context.getResources().getDimensionPixelSize(R.dimen.emoji_maker_item_width);
        itemPadding = this.context.getResources().getDimensionPixelSize(R.dimen.emoji_maker_item_padding);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells.
        if (models == null) {
            return 0;
        }
        return models.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji_maker, parent, false);
        ViewHolder view_h = new ViewHolder(view);
        return view_h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recv_holder, int position) {
        ViewHolder holder = (ViewHolder) recv_holder;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        holder.holderView.setLayoutParams(params);
        holder.emojiImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.holderView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        CompatibilityUtils.setBackground(holder.emojiImage, new StickerStateListDrawable(itemPadding));

        EmojiMakerUtils.EmojiMakerModel model = models.get(position);
        holder.checkBox.setTag(R.id.emoji_item_tag_model, model);
        holder.checkBox.setTag(R.id.emoji_item_tag_postion, position);
        holder.checkBox.setOnCheckedChangeListener(checkListener);

        holder.emojiImage.setTag(R.id.emoji_item_tag_model, model);
        holder.emojiImage.setTag(R.id.emoji_item_tag_postion, position);
        holder.emojiImage.setTag(R.id.emoji_item_tag_holder, holder);
        // Clears the previous bitmap so a recycled cell does not show the old item while Glide
        // loads the new one.
        holder.emojiImage.setImageBitmap(null);
        holder.emojiImage.setOnClickListener(clickListener);
        RelativeLayout.LayoutParams foregroundParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        holder.foreground.setLayoutParams(foregroundParams);
        holder.foreground.setPadding(1, 0, 1, 0);
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.foreground.setVisibility(View.VISIBLE);

        // This must run after the tags are updated and the listener is attached, so any resulting
        // callback refers to the current position.
        if (selectedItems.containsKey(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        Glide.with(context).load("file://" + model.path).into(holder.emojiImage);
    }

    /**
     * Caches the four child views of item_emoji_maker so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        ImageView emojiImage;
        View holderView;
        ImageView foreground;

        public ViewHolder(View itemView) {
            super(itemView);
            holderView = itemView.findViewById(R.id.holder_view);
            foreground = (ImageView) itemView.findViewById(R.id.view_fore_ground);
            emojiImage = (ImageView) itemView.findViewById(R.id.iv_emoji_maker);
            checkBox = (CheckBox)itemView.findViewById(R.id.cb_emoji_maker);
        }
    }
}
