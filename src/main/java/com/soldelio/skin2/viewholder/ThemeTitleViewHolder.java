/*
 * Binds a section title row. An empty title hides the whole row; otherwise the title text is
 * shown, and the more link appears only when the entity has a moreLink.
 */
package com.soldelio.skin2.viewholder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.skin2.model.SkinViewEntity;
import com.soldelio.skin2.model.SkinViewTitle;

/**
 * 皮肤的title viewholder
 */
public class ThemeTitleViewHolder extends ThemeViewHolder {
    private final View rl;
    private final TextView mTvTitle;
    private final TextView mTvMore;
    private final int titleHeight;
    private final int smallTitleHeight;

    public ThemeTitleViewHolder(View itemView, View.OnClickListener mTitleMoreClickListener) {
        super(itemView);
        rl = itemView.findViewById(R.id.rl);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvMore = (TextView) itemView.findViewById(R.id.tv_more);
        // One listener serves every title row, and bind tags mTvMore with the title entity and
        // this holder so the listener can tell rows apart.
        mTvMore.setOnClickListener(mTitleMoreClickListener);
        Resources resources = itemView.getResources();
        titleHeight = resources.getDimensionPixelOffset(R.dimen.skin_title_height);
        smallTitleHeight = resources.getDimensionPixelOffset(R.dimen.skin_title_height_small);
    }

    @Override
    final public void bind(SkinViewEntity mSkinVE) {
        SkinViewTitle mSTVE = (SkinViewTitle) mSkinVE;

        String title = mSTVE.title;
        // Returning here leaves mTvMore's visibility and tags as a previous bind left them.
        if (TextUtils.isEmpty(title)) {
            hide(rl);
            return;
        }
        show(rl);
        mTvTitle.setText(title);
        if (TextUtils.isEmpty(mSTVE.moreLink)) {
            hide(mTvMore);
        } else {
            show(mTvMore);
            // set click tag
            mTvMore.setTag(mSTVE);
            // set holder tag
            mTvMore.setTag(R.id.skin_item_tag_key0, this);
        }
    }

}
