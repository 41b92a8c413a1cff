/*
 * Feeds a RecyclerView grid with two emoji sections, each under a title row: locally made emojis
 * from localModels and online emojis from emojiList, followed by a footer row. The three indices
 * in positions divide adapter positions into these sections. getItemViewType, onBindViewHolder and
 * getItemCount all depend on them, so they have to match the list sizes. getItemViewType picks a
 * type from 0 to 4, onCreateViewHolder inflates a title or item layout for it, and ViewHolder
 * looks up only the views that layout contains. onBindViewHolder then fills those views, loads
 * images with Glide and attaches click listeners obtained from the fragment.
 */
package com.soldelio.ui.emojimaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.drawable.StickerStateListDrawable;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiMakerAdapter extends RecyclerView.Adapter {
    public static final String logTag = "EmojiMakerAdapter";
    private Context context;
    List<EmojiMakerUtils.EmojiMakerModel> localModels = new ArrayList<>();
    EmojiList emojiList;
    /**
     * Indices of the local title, online title and footer rows; every position decision in this
     * adapter is made against them.
     */
    Positions positions = new Positions();
    private final int columnCount = 5;
    /**
     * The online-count threshold when local emojis exist is 4*5+4 = 24; without local emojis it is
     * 5*5+4 = 29. Both are used by getAdjustedOnlineCount.
     */
    private final int minCountWithLocal = 4*columnCount + 4;
    private final int minCountWithoutLocal = 5*columnCount + 4;
    /**
     * Shows the app icon while loading, center-crops the image and skips Glide's disk cache, so
     * images are fetched again rather than read from disk.
     */
    private final RequestOptions glideOptions = new RequestOptions().placeholder(R.drawable.emoji_maker_icon).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
    private float density;
    private int itemWidth;
    private int itemPadding;
    private EmojiMakerFragment fragment;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        // Any exception during binding is rethrown with the position, both title indices and the
        // item count attached, to show which row failed.
        try {
            int localTitlePosition = positions.localTitle;
            int onlineTitlePosition = positions.onlineTitle;
            int footerTitlePosition = positions.footerTitle;

            //title view.
            if (position == localTitlePosition) {
                vh.itemView.setVisibility(View.VISIBLE);
                vh.seeAllView.setVisibility(View.VISIBLE);
                if (SLog.isEnabled()) SLog.verbose(logTag, "onBindViewHolder localTitlePosition " + position);
                vh.titleView.setText(R.string.emoji_maker_my_emojis);
                vh.seeAllView.setOnClickListener(fragment.getClickListener(0));
                // With no local emojis, the title's holder is collapsed to zero height, which
                // hides the section header.
                if (0 == localModels.size()) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, 0);
                    vh.holderView.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.emoji_maker_title_height_tall));
                    vh.holderView.setLayoutParams(layoutParams);
                }
            } else if (position == onlineTitlePosition) {
                vh.itemView.setVisibility(View.VISIBLE);
                vh.seeAllView.setVisibility(View.INVISIBLE);
                if (SLog.isEnabled())
                    SLog.verbose(logTag, "onBindViewHolder onlineTitlePosition " + position);
                vh.titleView.setText(R.string.emoji_maker_recommended);
                // An empty or missing online list collapses this title to zero height.
                if (emojiList == null || emojiList.getEmojis() == null || emojiList.getEmojis().size() == 0) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, 0);
                    vh.holderView.setLayoutParams(layoutParams);
                } else {
                    // When the local section is empty, the online title is the first visible
                    // header and gets the tall height; otherwise it gets the short height.
                    if (0 == localModels.size()) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.emoji_maker_title_height_tall));
                        vh.holderView.setLayoutParams(layoutParams);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.emoji_maker_title_height_short));
                        vh.holderView.setLayoutParams(layoutParams);
                    }
                }
            } else if (position >= footerTitlePosition) {
                vh.itemView.setVisibility(View.VISIBLE);
                vh.seeAllView.setVisibility(View.INVISIBLE);
                vh.titleView.setVisibility(View.INVISIBLE);
                if (SLog.isEnabled())
                    SLog.verbose(logTag, "onBindViewHolder footerTitlePosition " + position);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.emoji_maker_page_margin_bottom));
                vh.itemView.setLayoutParams(layoutParams);
            } else {
                // Positions strictly between the two titles are local items, and those after the
                // online title are online items.
                if (position > localTitlePosition && position < onlineTitlePosition) {
                    //local models start with position 0.
                    if (SLog.isEnabled()) SLog.verbose(logTag, "onBindViewHolder local item " + position);
                    vh.itemView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                    vh.itemView.setLayoutParams(layoutParams);
                    vh.emojiImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    vh.itemView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                    CompatibilityUtils.setBackground(vh.emojiImageView, new StickerStateListDrawable(itemPadding));
                    // The model index is position - 1, so when the local title is at position 0,
                    // position 1 binds the first model. The size check leaves the row empty
                    // instead of going out of bounds.
                    if (localModels.size() > position - 1) {
                        EmojiMakerUtils.EmojiMakerModel model = localModels.get(position - 1);
                        // The bound model and holder are stored as tags, so they can be read back
                        // from the clicked view.
                        vh.itemView.setTag(R.id.emoji_item_tag_model, model);
                        vh.itemView.setTag(R.id.emoji_item_tag_holder, vh);
                        // Clears any bitmap left over from a recycled view before Glide replaces
                        // it.
                        vh.emojiImageView.setImageBitmap(null);
                        vh.itemView.setOnClickListener(fragment.getClickListener(1));
                        layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                        vh.foreGroundView.setLayoutParams(layoutParams);
                        vh.foreGroundView.setPadding(1, 0, 1, 0);
                        vh.checkBox.setVisibility(View.INVISIBLE);
                        vh.foreGroundView.setVisibility(View.INVISIBLE);
                        Glide.with(context).load("file://" + model.path).apply(glideOptions).into(vh.emojiImageView);
                    }

                } else if (position > onlineTitlePosition) {
                    if (SLog.isEnabled()) SLog.verbose(logTag, "onBindViewHolder online item " + position);
                    vh.itemView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                    vh.itemView.setLayoutParams(layoutParams);
                    vh.emojiImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    vh.itemView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                    CompatibilityUtils.setBackground(vh.emojiImageView, new StickerStateListDrawable(itemPadding));
                    //online models start with position 0.
                    if (emojiList.getSortedEmojis().size() > position - onlineTitlePosition - 1) {
                        Emoji emoji = emojiList.getSortedEmojis().get(position - onlineTitlePosition - 1);
                        vh.itemView.setTag(R.id.emoji_item_tag_model, emoji);
                        vh.itemView.setTag(R.id.emoji_item_tag_holder, vh);
                        vh.emojiImageView.setImageBitmap(null);
                        vh.itemView.setOnClickListener(fragment.getClickListener(2));
                        layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                        vh.foreGroundView.setLayoutParams(layoutParams);
                        vh.foreGroundView.setPadding(1, 0, 1, 0);
                        vh.checkBox.setVisibility(View.INVISIBLE);
                        vh.foreGroundView.setVisibility(View.INVISIBLE);
                        // The image URL is built by appending the emoji's preview path to the
                        // list's base resource URL.
                        Glide.with(context).load(emojiList.getBaseResUrl() + emoji.getPreview()).apply(glideOptions).into(vh.emojiImageView);
                    }
                }
            }
        }catch (Exception e){
            throw new RuntimeException(e.getMessage() + " : " + position+ " " + positions.localTitle+ " " + positions.onlineTitle+ " " +getItemCount(), e);
        }

    }

    @Override
    public int getItemViewType(int position) {
        int ret = 1;
        // The order of the checks matters: anything at or before the local title becomes type 0,
        // and only positions past the online title but before the footer fall through to type 3.
        if (position <= positions.localTitle) {
            // title
            ret = 0;
        } else if (position == positions.onlineTitle) {
            //title
            ret = 2;
        } else if (position >= positions.footerTitle) {
            //bottom
            ret = 4;
        } else if (position > positions.localTitle && position < positions.onlineTitle) {
            //items
            ret = 1;
        } else {
            //items
            ret = 3;
        }
        if (SLog.isEnabled()) SLog.verbose(logTag, "getItemViewType p " + position + " type " + ret);

        return ret;
    }

    public EmojiMakerAdapter(EmojiMakerFragment fragment) {
        this.fragment = fragment;
        context = fragment.getContext();
        density = context.getResources().getDisplayMetrics().density;
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.emoji_maker_item_width);
        itemPadding = context.getResources().getDimensionPixelSize(R.dimen.emoji_maker_item_padding);
    }

    @Override
    public int getItemCount() {
        // The 3 extra rows are the local title, the online title and the footer.
        return getLocalCount() + getOnlineCount() + 3;
    }

    public final int getLocalCount() {
        if (localModels == null) {
            return 0;
        } else {
            return localModels.size();
        }
    }

    public final int getOnlineCount() {
        // getSortedEmojis returns null for an empty list, so the null check has to come before
        // size is read.
        if (emojiList == null || emojiList.getSortedEmojis() == null || emojiList.getSortedEmojis().size() == 0) {
            return 0;
        } else {
            return getAdjustedOnlineCount();
        }
    }

    /**
     * With more emojis than the threshold and a count that is a multiple of 5, one emoji is
     * dropped. For example, 25 emojis with local content gives 24, and 30 without local content
     * gives 29. 25 without local content stays 25, because it is not above 29.
     */
    private int getAdjustedOnlineCount() {
        int onlineEmojiSize = emojiList.getSortedEmojis().size();
        if(getLocalCount() > 0) {
            if(onlineEmojiSize > minCountWithLocal && onlineEmojiSize % columnCount == 0) {
                onlineEmojiSize--;
            }
        }else {
            if(onlineEmojiSize > minCountWithoutLocal && onlineEmojiSize % columnCount == 0) {
                onlineEmojiSize--;
            }
        }
        return onlineEmojiSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Types 0, 2 and 4 share the title layout, and types 1 and 3 share the item layout; any
        // other type leaves view null.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_emojimaker_title, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji_maker, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_emojimaker_title, parent, false);
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji_maker, parent, false);
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_emojimaker_title, parent, false);
        }
        if (SLog.isEnabled()) SLog.verbose(logTag, "onCreateViewHolder  type " + viewType);
        return new ViewHolder(view, viewType);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout seeAllView;
        private RelativeLayout holderView;
        private ImageView foreGroundView;
        private ImageView emojiImageView;
        private CheckBox checkBox;


        public ViewHolder(View v, int type) {
            super(v);
            // Only the views belonging to the inflated layout are looked up, so the fields for the
            // other layout stay null for this holder.
            if (type == 0 || type == 2) {
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                seeAllView = (LinearLayout) itemView.findViewById(R.id.ll_emoji_seeall);
                holderView = (RelativeLayout) v.findViewById(R.id.rl_holder);
            } else if (type == 1 || type == 3) {
                foreGroundView = (ImageView) v.findViewById(R.id.view_fore_ground);
                emojiImageView = (ImageView) v.findViewById(R.id.iv_emoji_maker);
                checkBox = (CheckBox) v.findViewById(R.id.cb_emoji_maker);
            } else if(type == 4) {
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                seeAllView = (LinearLayout) itemView.findViewById(R.id.ll_emoji_seeall);
                holderView = (RelativeLayout) v.findViewById(R.id.rl_holder);
            }
        }
    }

    /**
     * Holds the three section row indices; nothing in this adapter assigns them, so they stay 0
     * until set from outside.
     */
    protected class Positions {
        public int localTitle;
        public int onlineTitle;
        public int footerTitle;

    }
}
