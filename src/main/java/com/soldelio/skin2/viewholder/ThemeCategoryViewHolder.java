/*
 * Binds one collection image tile. The item view is tagged with the collection entity and a
 * view-type marker for the shared click listener, and Glide loads the image into the icon using
 * options built once per holder.
 */
package com.soldelio.skin2.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.ime.R;
import com.soldelio.skin2.model.SkinViewCollectionItem;
import com.soldelio.skin2.model.SkinViewEntity;

/**
 * 合集图片item viewHolder
 */
public class ThemeCategoryViewHolder extends ThemeViewHolder {
    // 合集图片高度
    private final int categoryHeight;
    private final ImageView categoryIcon;
    private final RequestOptions requestOptions;

    public ThemeCategoryViewHolder(View itemView, View.OnClickListener clickListener) {
        // Reads the tile height from the skin_category_height dimension before delegating to the
        // private constructor.
        this(itemView, clickListener, itemView.getResources().getDimensionPixelOffset(R.dimen.skin_category_height));
    }

    private ThemeCategoryViewHolder(View itemView, View.OnClickListener clickListener, int categoryHeight) {
        super(itemView);
        this.categoryHeight = categoryHeight;
        categoryIcon = (ImageView) itemView.findViewById(R.id.iv);
        itemView.setOnClickListener(clickListener);
        // Built once and reused on every bind. Disk caching keeps only the decoded resource, the
        // memory cache is skipped, and skin_default shows while loading and on failure.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .error(R.drawable.skin_default)
                .placeholder(R.drawable.skin_default);
    }

    @Override
    final public void bind(SkinViewEntity mSkinVE) {
        SkinViewCollectionItem mSCI = (SkinViewCollectionItem) mSkinVE;
        // set tag
        itemView.setTag(mSCI);
        // The value 2 under skin_item_tag_key2 marks this view as a collection tile, while skin
        // cards use 1.
        itemView.setTag(R.id.skin_item_tag_key2, 2);

        // refresh icon
        Glide.with(itemView.getContext())
                .load(mSCI.packageName)
                .apply(requestOptions)
                .into(categoryIcon);
    }
}
