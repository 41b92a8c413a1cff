/*
 * Binds one skin card in the theme list. The constructor looks up the card's views once and builds
 * the Glide options, and bind tags the item view and loads the skin preview. bindItemState and
 * setCardSelected are separate calls that toggle the badge icons and the selected border, so bind
 * alone leaves both as the recycled view last had them.
 */
package com.soldelio.skin2.viewholder;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.ime.R;
import com.soldelio.skin2.model.SkinViewCollectionItem;
import com.soldelio.skin2.model.SkinViewEntity;
import com.soldelio.skin2.model.SkinViewItem;
import com.soldelio.ui.skinui.BorderState;

/**
 * 皮肤的item viewholder
 */
public class ThemeContentViewHolder extends ThemeViewHolder {

    private final BorderState mCardLayout;
    private final ImageView mIvSkin;
    private final ImageView mIvSupportAnim;
    private final ImageView mIvSupportKeyTone;
    private final ImageView mIvHotTag;
    private final View mIvSupportAnimBg;
    private final View mIvSupportTime;
    private final View mIvSupportWallpaper;
    private final RequestOptions requestOptions;

    public ThemeContentViewHolder(View itemView, View.OnClickListener itemClickListener) {
        super(itemView);
        mIvSkin = (ImageView) itemView.findViewById(R.id.iv_skin);
        mIvHotTag = (ImageView) itemView.findViewById(R.id.iv_hot_tag);
        mIvSupportKeyTone = (ImageView) itemView.findViewById(R.id.iv_support_keytone);
        mIvSupportAnim = (ImageView) itemView.findViewById(R.id.iv_support_anim);
        mIvSupportTime = itemView.findViewById(R.id.iv_support_time);
        mIvSupportWallpaper = itemView.findViewById(R.id.iv_support_wallpaper);
        mIvSupportAnimBg = itemView.findViewById(R.id.iv_support_anim_bg);
        mCardLayout = (BorderState) itemView.findViewById(R.id.skin_card_layout);
        // Unlike the collection tile, disk caching stores both source and decoded images. The
        // memory cache is skipped and skin_default covers loading and errors.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .error(R.drawable.skin_default)
                .placeholder(R.drawable.skin_default);
        itemView.setOnClickListener(itemClickListener);
    }

    final public void setCardSelected(boolean justCardSelected) {
        mCardLayout.setSeled(justCardSelected);
    }

    /**
     * Each flag shows or hides its badge. The anim badge and its background share supportAnim, and
     * the shine animation starts only when that flag is set and an animation is passed in.
     */
    final public void bindItemState(SkinViewItem mSVI, Animation shineAnim) {
        setVisible(mIvHotTag, mSVI.isHot);
        setVisible(mIvSupportKeyTone, mSVI.supportKeyTone);
        boolean supportAnim = mSVI.supportAnim;
        setVisible(mIvSupportAnim, supportAnim);
        setVisible(mIvSupportAnimBg, supportAnim);
        if (supportAnim && shineAnim != null) {
            mIvSupportAnim.startAnimation(shineAnim);
        }
        setVisible(mIvSupportTime, mSVI.supportTime);
        setVisible(mIvSupportWallpaper, mSVI.supportWallpaper);
    }

    @Override
    final public void bind(SkinViewEntity mSkinVE) {
        // The entity must be a SkinViewItem, or this cast throws. The holder, the entity and view
        // type 1 are then stored as tags so the click listener can recover them; collection tiles
        // use 2 instead.
        SkinViewCollectionItem mSVI = (SkinViewItem) mSkinVE;

        // set skin view holder tag
        itemView.setTag(R.id.skin_item_tag_key0, this);
        // set skin tag
        itemView.setTag(R.id.skin_item_tag_key1, mSVI);
        // set skin item view type tag
        itemView.setTag(R.id.skin_item_tag_key2, 1);

        // refresh icon
        Glide.with(itemView.getContext())
                .load(mSVI.packageName)
                .apply(requestOptions)
                .into(mIvSkin);

    }

}
