/*
 * Feeds a RecyclerView with a fixed header view at position 0 followed by one row per
 * SkinInfoModel, so adapter positions are list indexes plus one. Binding a row tags its view with
 * the model, loads the preview through Glide and records a show event. The shared click listener
 * later reads that tag back, turns it into a SkinViewItem for the ReloadSkinInfoListener and
 * records a download event. The list, listener, context reference and header view are
 * package-visible fields that no code in this class assigns, and the header view must be set
 * before the first view holder is created.
 */
package com.soldelio.ui.themedetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin2.model.SkinViewItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * SuggestSkinAdapter controls the recyclerview which shows the suggested skins, with a header view at position 0.
 *
 */

public class SuggestSkinAdapter extends RecyclerView.Adapter {

    List<SkinInfoModel> skinList;
    ReloadSkinInfoListener listener;

    /**
     * Weak so the adapter does not keep the context alive; binding and clicks skip their
     * context-dependent work once it has been cleared.
     */
    WeakReference<Context> contextRef;
    View headerView;

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView skinImage;
        public String skinId;
        public String downloadUrl;

        public ViewHolder(View itemView) {
            super(itemView);
            skinImage = (ImageView) itemView.findViewById(R.id.iv_skin);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows (type 0) are never bound; data rows read skinList at position - 1, so
        // position 1 shows element 0.
        int type = getItemViewType(position);
        if (type == 0) {
            // do nothing with header
            return;
        }
        SkinInfoModel skinInfoModel = skinList.get(position - 1);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The tag is how itemClickListener finds the model for a tapped row, so it is set on every
        // bind as views get recycled for other positions.
        holder.itemView.setTag(skinInfoModel);

        viewHolder.skinId = skinInfoModel.skinId;
        viewHolder.downloadUrl = skinInfoModel.downloadUrl;

        String previewImageUrl = skinInfoModel.previewUrl;
        if (!previewImageUrl.startsWith("http") && !previewImageUrl.startsWith("file")) {
            previewImageUrl = "file://"+previewImageUrl;
        }

        Context context = this.contextRef.get();
        if (context != null) {
            Glide.with(context).load(previewImageUrl).into(viewHolder.skinImage);
        }
        // Counts a show on every bind, so a row scrolled back into view is counted again.
        EngineStaticsManager.addSkinCount(skinInfoModel.skinId, "guessyoulike", EngineStaticsManager.SkinEvent.SHOW);
    }

    @Override
    public int getItemCount() {
        // A null list still yields the header row.
        if (skinList == null) {
            return 1;
        }
        return skinList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == 0) {
            // header view
            holder = new ViewHolder(headerView);
        } else {
            // main view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggest_skin_item_layout, parent, false);
            holder = new ViewHolder(view);
            // Only data rows get the click listener; the header never reaches it.
            holder.itemView.setOnClickListener(this.itemClickListener);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // 0 type is header view
            return 0;
        }
        // normal
        return 1;
    }


    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            SkinInfoModel skinInfo = (SkinInfoModel) object;
            Context context = contextRef.get();
            if (context != null) {
                if (listener != null) {
                    SkinViewItem skinViewItem = new SkinViewItem();
                    skinViewItem.skinName = skinInfo.skinName;
                    skinViewItem.skinId = skinInfo.skinId;
                    skinViewItem.previewUrl = skinInfo.previewUrl;
                    skinViewItem.downloadUrl = skinInfo.downloadUrl;
                    // sourceUrl receives the same download URL as downloadUrl.
                    skinViewItem.sourceUrl = skinInfo.downloadUrl;
                    listener.onSkinSelected(skinViewItem);
                }
                // The download event is recorded whenever the context is alive, even when no
                // listener is set.
                EngineStaticsManager.addSkinCount(skinInfo.skinId, "guessyoulike", EngineStaticsManager.SkinEvent.DOWNLOAD);
            }
        }
    };
}
