/*
 * Backs the GIF search results grid: updateList supplies the share action, the keyword and the
 * models, loadGif draws each cell through Glide, and the click listener set in the constructor
 * shares the tapped GIF and records it as recent. Clicks rely on updateList having run first,
 * because the listener uses the shareAction and keyword it stores.
 */
package com.soldelio.keyboard.expression.gif.ui.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.IShareAction;
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.keyboard.expression.gif.model.GifListModel;
import com.soldelio.keyboard.expression.gif.ui.BaseGifGridAdapter;
import com.soldelio.keyboard.expression.gif.ui.GifViewHolder;

import java.util.List;

public class GifGridAdapter extends BaseGifGridAdapter {
    private IShareAction shareAction;
    private String keyword;

    private int placeholderColor;

    public GifGridAdapter(Context context) {
        super(context);

        itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // The tapped model is read from the view's tag under gif_list_item_model, and a
               // view without that tag does nothing.
               final GifInfoModel model = (GifInfoModel) v.getTag(R.id.gif_list_item_model);
                if (model != null) {

                    if (SLog.isEnabled())
                        SLog.debug("OverLayoutMgr_Search_Gif_adaptor", "mOnClickListener " + model.id);

                    // Shares at the cell's size, itemWidth by getItemHeight(model), along with the
                    // keyword last stored by updateList.
                    shareAction.shareGif(model, itemWidth, getItemHeight(model), keyword);
                    // After sharing, the GIF goes into the recent list kept by the GifListModel
                    // singleton.
                    GifListModel.getInstance().insertRecentGif(model);
                    GifListModel.getInstance().getRecentGifsList();

                }
            }
        };
    }

    public final void updateList(IShareAction shareAction, String keyword, List<GifInfoModel> models) {
        this.shareAction = shareAction;

        // If the keyword matches the stored one, ignoring case, and the new list is no longer than
        // the current one, the current list stays. With 20 models stored for "cats", "CATS" with
        // 20 models keeps them. With 30 models, another keyword, or no list yet, both the keyword
        // and the list are replaced.
        if(this.keyword != null && this.keyword.equalsIgnoreCase(keyword) && this.gifModels != null && models.size()<= this.gifModels.size()) {
            if(this.gifModels != null) {
                final int oldSize = this.gifModels.size();
                final int newSize = models.size();
            }
        } else {
            this.keyword = keyword;
            this.gifModels = models;
        }

        // With no list stored, the method returns before the debug log.
        if (this.gifModels == null) {
            return;
        }

        if (SLog.isEnabled())
            SLog.debug("OverLayoutMgr_Search_Gif_adaptor", "initList " + this.gifModels);
    }

    @Override
    public final void loadGif(GifViewHolder holder, GifInfoModel model, final int reqToken) {
        // Decodes at exactly the cell size with center crop and skips the memory cache. Both
        // source and result are kept on disk, and a solid color shows while loading.
        final RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .override(itemWidth, getItemHeight(model))
                .skipMemoryCache(true)
                .placeholder(new ColorDrawable(placeholderColor))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .asGif()
                .load(model.url)
                .apply(requestOptions)
                .into(holder.gifView);
    }
}
