/*
 * Fills a shared row container with circular category icons. Each bind empties
 * cateMgr.circlesContainer, computes one icon size, then inflates, sizes, tags and loads an icon
 * for each child entity. The container, context, margin, listener and Glide options all come from
 * XSkinCatesMgr, so every holder built with the same manager writes into the same container.
 */
package com.soldelio.skin2.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.soldelio.base.glide.AssetsHelper;
import com.soldelio.ime.R;
import com.soldelio.skin2.model.SkinViewCollectionList;
import com.soldelio.skin2.model.SkinViewEntity;
import com.soldelio.ui.skinui.XSkinCatesMgr;

import java.util.List;

/**
 * 圆形图标container item viewHolder
 */
public class ThemeCollectionViewHolder extends ThemeViewHolder {

    /**
     * set container width, item can only get container's width by measure
     */
    private final int containerWidth;

    private final XSkinCatesMgr cateMgr;

    public ThemeCollectionViewHolder(View itemView, XSkinCatesMgr cateMgr, int containerWidth) {
        super(itemView);
        this.cateMgr = cateMgr;
        this.containerWidth = containerWidth;
    }

    @Override
    final public void bind(SkinViewEntity mSkinVE) {
        SkinViewCollectionList mSCL = (SkinViewCollectionList) mSkinVE;
        List<SkinViewEntity> children = mSCL.children;
        cateMgr.circlesContainer.removeAllViews();
        // Fewer than six children keep the fixed circle diameter. With exactly six, each icon gets
        // an equal share after its two margins: width 1080 and margin 10 give (1080 - 120) / 6 =
        // 160. With more than six, 6.5 icons and 13 margins fill the width: (1080 - 130) / 6.5 =
        // 146.15, which rounds to 146.
        int itemSize = cateMgr.circleRadius * 2;
        // 6个时平分容器宽度, 超过6个时按6.5个计算
        if (children.size() == 6) {
            itemSize = (containerWidth - children.size() * cateMgr.itemMargin * 2) / children.size();
        } else if (children.size() > 6) {
            itemSize = Math.round((containerWidth - 13 * cateMgr.itemMargin) / 6.5F);
        }
        for (SkinViewEntity child : children) {
            View childView = View.inflate(cateMgr.context, R.layout.item_circle_info, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
            params.leftMargin = params.rightMargin = cateMgr.itemMargin;
            childView.setLayoutParams(params);
            childView.setOnClickListener(cateMgr.clickListener);
            ImageView icon = (ImageView) childView.findViewById(R.id.iv);
            ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
            iconParams.height = itemSize;
            iconParams.width = itemSize;
            Glide.with(cateMgr.context)
                    .load(AssetsHelper.getPath(child.getIconPath()))
                    .apply(cateMgr.requestOptions)
                    .into(icon);
            // The child entity and its id are stored as tags so that cateMgr.clickListener can
            // read them.
            childView.setTag(R.id.view_tag0, child);
            childView.setTag(R.id.view_tag1, child.getId());
            cateMgr.circlesContainer.addView(childView);
        }
    }

}
