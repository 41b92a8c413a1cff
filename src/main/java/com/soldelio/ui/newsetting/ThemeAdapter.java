/*
 * Feeds a RecyclerView of themes from a MainPageInfo: trending skins, feature skins, an optional
 * ad divider, theme categories, banner skin rows, and a footer as the last row. Each row's place
 * is fixed by the indices in positions and by count. getItemViewType maps a position to one of
 * five types, onCreateViewHolder inflates the matching layout and wires the fragment's click
 * listeners, and onBindViewHolder fills the row from pageInfo by its offset from the section's
 * header. The indices must match the list sizes in pageInfo; an index past a list throws, and
 * binding rethrows it with every index attached.
 */
package com.soldelio.ui.newsetting;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.keyboard.UIUtil;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin.ThemeCategoryModel;
import com.soldelio.skin.skininfo.MainPageInfo;
import com.soldelio.ui.skinui.SkinStatusImageView;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter {
    ThemeAdapter$Positions positions;
    MainPageInfo pageInfo;
    /**
     * Total row count reported by getItemCount; the footer sits at count - 1.
     */
    int count;
    private ThemeFragment fragment;
    private Context context;
    private SkinContext skinContext;
    private DisplayImageOptions displayOptions;
    /**
     * One Animation shared by every new badge that is bound.
     */
    private Animation animation;

    public ThemeAdapter(ThemeFragment fragment) {
        this.positions = new ThemeAdapter$Positions(this);
        this.pageInfo = new MainPageInfo();

        // thumbnail display options with a placeholder image
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Thumbnails are cached in memory only, and the placeholder image is shown both while
        // loading and on failure.
        builder.cacheInMemory(true).cacheOnDisk(false);
        builder.showImageOnFail(2130837908).showImageOnLoading(2130837908);
        this.displayOptions = builder.bitmapConfig(Bitmap.Config.ARGB_8888).build();
        this.fragment = fragment;
        // The fragment must already have a context here; it is used for resources, the animation
        // and string lookups while binding.
        this.context = this.fragment.getContext();
        this.skinContext = SkinContext.getInstance();
        this.animation = AnimationUtils.loadAnimation(this.context, 2131034128);
        this.animation.setInterpolator(new LinearInterpolator());
    }

    /**
     * Picks the row's role by comparing position with the indices in positions: exact header
     * matches first, then the section ranges. The footer at the last position is left as built.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.pageInfo.trendingSkins.size();
        this.pageInfo.featureSkins.size();
        // Zero categories hide the category header row.
        int categoryCount = this.pageInfo.categories.size();

        try {
            int headerPos = this.positions.headerPos;
            int secondHeaderPos = this.positions.secondHeaderPos;
            int categoryHeaderPos = this.positions.categoryHeaderPos;
            int categoryEndPos = this.positions.categoryEndPos;
            int dividerPos = this.positions.dividerPos;
            // Header rows tag their action label with a section key and a title for the entry
            // click listener, and tag the row with kind 0; skin rows use kind 1 and category rows
            // kind 2. Heights are in dp, so 41 at density 2.0 gives 82 px.
            if(position == headerPos) {
                ((ThemeAdapter$ThemeViewHolder) holder).itemView.setVisibility(View.VISIBLE);
                ((ThemeAdapter$ThemeViewHolder) holder).titleView.setText(2131296498);
                ((ThemeAdapter$ThemeViewHolder) holder).actionView.setTag(2131820569, "1002");
                ((ThemeAdapter$ThemeViewHolder) holder).actionView.setTag(2131820570, this.context.getString(2131296498));
                ((ThemeAdapter$ThemeViewHolder) holder).actionView.setVisibility(View.VISIBLE);
                ((ThemeAdapter$ThemeViewHolder) holder).itemView.getLayoutParams().height = Math.round(41.0F * this.context.getResources().getDisplayMetrics().density);
                ((ThemeAdapter$ThemeViewHolder) holder).itemView.setTag(2131820571, Integer.valueOf(0));
            } else if(position == secondHeaderPos) {
                ((ThemeAdapter$ThemeViewHolder) holder).itemView.setVisibility(View.VISIBLE);
                ((ThemeAdapter$ThemeViewHolder) holder).titleView.setText(2131296523);
                ((ThemeAdapter$ThemeViewHolder) holder).actionView.setTag(2131820569, "1001");
                ((ThemeAdapter$ThemeViewHolder) holder).actionView.setTag(2131820570, this.context.getString(2131296523));
                ((ThemeAdapter$ThemeViewHolder) holder).actionView.setVisibility(View.VISIBLE);
                ((ThemeAdapter$ThemeViewHolder) holder).itemView.getLayoutParams().height = Math.round(35.0F * this.context.getResources().getDisplayMetrics().density);
                ((ThemeAdapter$ThemeViewHolder) holder).itemView.setTag(2131820571, Integer.valueOf(0));
            } else if(position == categoryHeaderPos) {
                // Height 0 is set with GONE so that the row also drops any height an earlier bind
                // set on this recycled holder.
                if(categoryCount == 0) {
                    ((ThemeAdapter$ThemeViewHolder) holder).itemView.setVisibility(View.GONE);
                    ((ThemeAdapter$ThemeViewHolder) holder).itemView.getLayoutParams().height = 0;
                } else {
                    ((ThemeAdapter$ThemeViewHolder) holder).itemView.setVisibility(View.VISIBLE);
                    ((ThemeAdapter$ThemeViewHolder) holder).titleView.setText(2131296345);
                    ((ThemeAdapter$ThemeViewHolder) holder).actionView.setTag(2131820569, "category");
                    ((ThemeAdapter$ThemeViewHolder) holder).actionView.setVisibility(View.VISIBLE);
                    ((ThemeAdapter$ThemeViewHolder) holder).itemView.getLayoutParams().height = Math.round(35.0F * this.context.getResources().getDisplayMetrics().density);
                }

                ((ThemeAdapter$ThemeViewHolder) holder).itemView.setTag(2131820571, Integer.valueOf(0));
            } else if(position == categoryEndPos) {
                ((ThemeAdapter$ThemeViewHolder) holder).itemView.setVisibility(View.VISIBLE);
                ((ThemeAdapter$ThemeViewHolder) holder).titleView.setText(2131296491);
                ((ThemeAdapter$ThemeViewHolder) holder).actionView.setVisibility(View.INVISIBLE);
                ((ThemeAdapter$ThemeViewHolder) holder).itemView.getLayoutParams().height = Math.round(35.0F * this.context.getResources().getDisplayMetrics().density);
                ((ThemeAdapter$ThemeViewHolder) holder).itemView.setTag(2131820571, Integer.valueOf(0));
            } else if(position != this.getItemCount() - 1) {
                SkinInfoModel skin = null;
                ThemeCategoryModel category = null;
                // Without a divider the feature section runs up to categoryHeaderPos.
                boolean hasDivider = dividerPos != -1;
                boolean atDivider = false;
                // For example, headerPos 0 and secondHeaderPos 6 map positions 1 to 5 to
                // trendingSkins indices 0 to 4.
                if(position > headerPos && position < secondHeaderPos) {
                    skin = (SkinInfoModel)this.pageInfo.trendingSkins.get(position - headerPos - 1);
                } else if(position > secondHeaderPos && position < (hasDivider?dividerPos:categoryHeaderPos)) {
                    skin = (SkinInfoModel)this.pageInfo.featureSkins.get(position - secondHeaderPos - 1);
                } else if(position > categoryHeaderPos && position < categoryEndPos) {
                    // With categoryHeaderPos 12, position 13 binds categories index 0.
                    category = (ThemeCategoryModel)this.pageInfo.categories.get(position - categoryHeaderPos - 1);
                } else if(position == dividerPos) {
                    atDivider = true;
                } else {
                    // Banner rows count from the row after categoryEndPos. With pageCount 3,
                    // bannerOffset = 7 gives banner list 2, item 1. A pageCount of 0 throws, and the
                    // exception is rethrown below.
                    int bannerOffset = position - categoryEndPos - 1;
                    int pageCount = this.pageInfo.pageCount;
                    int rowIndex = bannerOffset / pageCount;
                    int columnIndex = bannerOffset % pageCount;
                    skin = (SkinInfoModel)((List)this.pageInfo.banners.get(rowIndex)).get(columnIndex);
                }

                if(atDivider) {
                    ViewGroup container = (ViewGroup)((ThemeAdapter$ThemeViewHolder) holder).itemView;
                    // The fragment's ad view is added only to an empty container, so rebinding the
                    // same holder does not add it twice.
                    if(container.getChildCount() == 0) {
                        container.addView(this.fragment.adMobMgr.adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    // The event is recorded on every bind of the divider row, not once per ad.
                    EngineStaticsManager.recordEvent("ThemeFea", 0);
                } else if(skin != null) {
                    ((ThemeAdapter$ThemeViewHolder) holder).nameView.setText(skin.name);
                    ((ThemeAdapter$ThemeViewHolder) holder).itemView.setTag(2131820569, ((ThemeAdapter$ThemeViewHolder) holder));
                    ((ThemeAdapter$ThemeViewHolder) holder).itemView.setTag(2131820570, skin);
                    ((ThemeAdapter$ThemeViewHolder) holder).itemView.setTag(2131820571, Integer.valueOf(1));
                    ((ThemeAdapter$ThemeViewHolder) holder).itemCard.setTag(2131820569, ((ThemeAdapter$ThemeViewHolder) holder));
                    ((ThemeAdapter$ThemeViewHolder) holder).itemCard.setTag(2131820570, skin);
                    // Initialises the shared image loader lazily, on the first skin bind that
                    // finds it uninitialised.
                    if(!ImageLoader.getInstance().isInited()) {
                        UIUtil.initImageLoader(this.fragment.getActivity());
                    }

                    String imageUri;
                    if("0".equals(skin.source)) {
                        imageUri = "assets://builtintheme/" + skin.thumbnail;
                    } else {
                        imageUri = skin.thumbnail;
                        if(!imageUri.startsWith("http") && !imageUri.startsWith("file")) {
                            imageUri = "file://" + imageUri;
                        }
                    }

                    ImageLoader.getInstance().displayImage(imageUri, ((ThemeAdapter$ThemeViewHolder) holder).thumbView, this.displayOptions);
                    // Runs after the image request so that the status, border and badges are also
                    // reset on a recycled holder.
                    this.updateSkinStatus((ThemeAdapter$ThemeViewHolder)holder, skin);
                } else if(category != null) {
                    // The category row's card carries the category as its tag for the category
                    // click listener.
                    ImageLoader.getInstance().displayImage(category.downloadUrl, ((ThemeAdapter$ThemeViewHolder) holder).previewView, this.displayOptions);
                    ((ThemeAdapter$ThemeViewHolder) holder).previewCard.setTag(category);
                    ((ThemeAdapter$ThemeViewHolder) holder).itemView.setTag(2131820571, Integer.valueOf(2));
                }
            }
        } catch (Exception ex) {
            // The message lists the position, headerPos, secondHeaderPos, dividerPos,
            // categoryHeaderPos, categoryEndPos, whether the fragment's ad status equals 2, and
            // the item count, to show which index disagreed with the data.
            throw new RuntimeException(ex.getMessage() + " : " + position + " " + this.positions.headerPos + " " + this.positions.secondHeaderPos + " " + this.positions.dividerPos + " " + this.positions.categoryHeaderPos + " " + this.positions.categoryEndPos + " " + (this.fragment.adMobMgr.adStatus == 2) + " " + this.getItemCount(), ex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts per type: 0 header, 1 skin tile, 2 category card, 3 the fragment's footer view,
        // 4 ad divider. Any other type leaves itemView null, which RecyclerView.ViewHolder
        // rejects.
        View itemView = null;
        int layoutResId;
        if(viewType == 0) {
            layoutResId = 2130968714;
            itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        } else if(viewType == 1) {
            layoutResId = 2130968711;
            // Below Lollipop the skin tile uses another layout, and the click listener goes on the
            // whole row instead of the card.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                layoutResId = 2130968712;
            }

            itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        } else if(viewType == 2) {
            layoutResId = 2130968713;
            itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            // Category cards are fixed at 100 dp, for example 300 px at density 3.0.
            int height = Math.round(100.0F * this.context.getResources().getDisplayMetrics().density);
            itemView.findViewById(2131820846).getLayoutParams().height = height;
        } else if(viewType == 3) {
            // The footer reuses one view owned by the fragment rather than inflating a new one.
            itemView = this.fragment.footerView.view;
        } else if(viewType == 4) {
            layoutResId = 2130968620;
            itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }

        ThemeAdapter$ThemeViewHolder holder = new ThemeAdapter$ThemeViewHolder(this, itemView, viewType);

        if(viewType == 1) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.itemCard.setOnClickListener(this.fragment.skinClickListener);
            } else {
                holder.itemView.setOnClickListener(this.fragment.skinClickListener);
            }
        } else if(viewType == 2) {
            holder.previewCard.setOnClickListener(this.fragment.categoryClickListener);
        }   else if(viewType == 0) {
            holder.actionView.setOnClickListener(this.fragment.entryClickListener);
        }

        return holder;
    }

    /**
     * Sets the border, status icon and badges of a skin tile. Only the skin whose id equals
     * SkinConstants.currentSkinId gets the selected border and a status image; local and other
     * skins both end with no image, no progress and no selection.
     */
    public final void updateSkinStatus(ThemeAdapter$ThemeViewHolder item, SkinInfoModel skin) {
        SkinStatusImageView statusView = item.statusView;
        if(!TextUtils.isEmpty(SkinConstants.currentSkinId) && SkinConstants.currentSkinId.equals(skin.id)) {
            item.borderView.setSeled(true);
            statusView.setImageResource(2130837905);
            statusView.setShowProgress(false);
        } else if(this.skinContext.isLocalSkin(skin.id)) {
            item.borderView.setSeled(false);
            statusView.setImageResource(0);
            statusView.setShowProgress(false);
        } else {
            statusView.setImageResource(0);
            statusView.setShowProgress(false);
            item.borderView.setSeled(false);
        }

        // The selected badge and corner use INVISIBLE and keep their space, while the new badge
        // and its shadow use GONE.
        if(skin.showSelectedBadge) {
            item.selectedBadgeView.setVisibility(View.VISIBLE);
        } else {
            item.selectedBadgeView.setVisibility(View.INVISIBLE);
        }

        if(skin.showCorner) {
            item.cornerView.setVisibility(View.VISIBLE);
        } else {
            item.cornerView.setVisibility(View.INVISIBLE);
        }

        if(skin.showNewBadge) {
            item.newBadgeView.setVisibility(View.VISIBLE);
            item.shadowView.setVisibility(View.VISIBLE);
            // Every new badge starts the same Animation instance.
            if(this.animation != null) {
                item.newBadgeView.startAnimation(this.animation);
            }
        } else {
            item.newBadgeView.setVisibility(View.GONE);
            item.shadowView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Returns count as set on this adapter, or 0 while pageInfo is null.
        return this.pageInfo == null?0:this.count;
    }



    /**
     * Checks header indices first, so a header index wins over the divider, footer or category
     * range. For example, with categoryHeaderPos 12 and categoryEndPos 16, positions 13 to 15 are
     * type 2, and all remaining rows, skins and banners, are type 1.
     */
    @Override
    public int getItemViewType(int position) {
        byte type = 1;
        if(position != this.positions.headerPos && position != this.positions.secondHeaderPos && position != this.positions.categoryHeaderPos && position != this.positions.categoryEndPos) {
            if(position == this.positions.dividerPos) {
                type = 4;
            } else if(position == this.getItemCount() - 1) {
                type = 3;
            } else if(position > this.positions.categoryHeaderPos && position < this.positions.categoryEndPos) {
                type = 2;
            }
        } else {
            type = 0;
        }

        return type;
    }

}
