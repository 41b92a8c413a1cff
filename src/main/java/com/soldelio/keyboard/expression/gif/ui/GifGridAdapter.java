/*
 * Concrete grid adapter for one list token: it mirrors the model's LiveData for that token into
 * gifModels and loads each cell with Glide, using a skin color as the placeholder. A cell click
 * forwards the GIF and its cell size to the OnGifItemClicked callback and records it as a recent
 * GIF. Both observers use the adapter as lifecycle owner.
 */
package com.soldelio.keyboard.expression.gif.ui;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.keyboard.expression.gif.model.GifListModel;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;

import java.util.List;

import javax.annotation.Nonnull;

public class GifGridAdapter extends BaseGifGridAdapter {

    private static final String logTag = "GifGridAdapter";
    @Nonnull
    protected final String token;
    @Nonnull
    protected final OnGifItemClicked clickListener;
    protected int placeholderColor;

    public GifGridAdapter(@Nonnull Context context, @Nonnull OnGifItemClicked clickListener, @Nonnull String token) {
        super(context);
        this.token = token;
        this.clickListener = clickListener;
        // Assigned here because the base adapter attaches itemClickListener to every bound cell;
        // the view passed in is the holder view that carries the model tag.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GifInfoModel model = (GifInfoModel) view.getTag(R.id.gif_list_item_model);
                if (model == null) {
                    return;
                }
                if (SLog.isLogEnabled()) {
                    SLog.debug(logTag, "mOnClickListener " + model.id);
                }
                // The size passed matches the bound cell, because getItemHeight uses the same
                // itemWidth.
                clickListener.shareGif(model, itemWidth, getItemHeight(model), token);
                GifListModel.getInstance().insertRecentGif(model);
                if (!token.equalsIgnoreCase("token_recent")) {
                    GifListModel.getInstance().getRecentGifsList();
                }

            }
        };
        if (SLog.isLogEnabled()) {
            SLog.debug(logTag, "initList " + gifModels);
        }
        GifListModel.getInstance().getGifsList(token).observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                List<GifInfoModel> modelList = (List<GifInfoModel>) o;

                SLog.debug(logTag, "GifList onChanged" + modelList);
                // The list is replaced by reference, and notifyDataSetChanged rebinds every cell.
                GifGridAdapter.super.gifModels = modelList;
                notifyDataSetChanged();
            }
        });
        SoldelioSkin.getSkinLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                SkinPackage sp = (SkinPackage) o;
                if(sp != null) {
                    // A new placeholder color only affects loads started after the change; cells
                    // already loaded keep theirs.
                    if(sp.isUpgradable()) {
                        placeholderColor = 0xffa5a9b4;
                    } else {
                        placeholderColor = sp.getCurrentSkinsOrEmpty().getExpressionColors().backgroundColor;
                    }
                }
            }
        });
    }

    @Override
    public final void loadGif(@Nonnull GifViewHolder holder, @Nonnull GifInfoModel gifInfoModel,
                                 int gifHeight) {
        // Overriding to the exact cell size and center-cropping makes the decoded frames fit the
        // cell; DiskCacheStrategy.ALL caches both the source data and the resized result.
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .override(itemWidth, gifHeight)
                .placeholder(new ColorDrawable(placeholderColor))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(gifInfoModel.url).apply(requestOptions).into(holder.gifView);
    }
}
