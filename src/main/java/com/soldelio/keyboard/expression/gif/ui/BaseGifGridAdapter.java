/*
 * Base RecyclerView adapter for a GIF grid that sizes each cell to a fixed width and leaves image
 * loading to subclasses through loadGif. The width is a third of the keyboard height for the
 * current mode, and the cell height keeps the GIF's aspect ratio. Binding stores the model and
 * position as view tags and attaches itemClickListener, which subclasses assign, and recycling
 * clears the Glide request. A global height-spec observer rebinds every cell whenever the current
 * keyboard height changes.
 */
package com.soldelio.keyboard.expression.gif.ui;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soldelio.base.lifecyclerecyclerview.LifecycleRecyclerAdapter;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.ime.model.ImeHeightSpec;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.expression.gif.GifInfoModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class BaseGifGridAdapter extends LifecycleRecyclerAdapter {

	private static final String logTag = "BaseGifGridAdapter";
	@Nonnull
	protected final Context context;
	protected final int itemWidth;
	protected List<GifInfoModel> gifModels;
	protected View.OnClickListener itemClickListener;
	/**
	 * Static, so all adapter instances share it, and filled only while logging is on; its logged
	 * size counts the image views currently bound.
	 */
	private static Set<ImageView> boundImageViews = new HashSet<>();

	public BaseGifGridAdapter(@Nonnull Context context) {
		this.context = context;
		itemWidth = RootViewModel.getInstance().getHeightForMode() / 3;
		RootViewModel.observeGlobalHeightSpec(this, new Observer() {
			// Starts at 0, so the first spec that carries a nonzero height already triggers a full
			// rebind.
			private int lastHeight = 0;

			@Override
			public void onChanged(@Nullable Object o) {
				ImeHeightSpec spec = (ImeHeightSpec) o;
				if (spec != null) {
					int h = RootViewModel.getInstance().getCurrentHeight();
					if (lastHeight != h) {
						notifyDataSetChanged();
						lastHeight = h;
					}
				}
			}
		});
	}


	public abstract void loadGif(@Nonnull GifViewHolder holder, @Nonnull GifInfoModel gifInfoModel, int gifHeight);


	/**
	 * Scales the model height to itemWidth with integer math: with itemWidth 240, a GIF 200 wide
	 * and 100 high gets 100 * 240 / 200 = 120. A zero width or height gives a square cell and
	 * avoids dividing by zero.
	 */
	protected final int getItemHeight(@Nonnull GifInfoModel gifInfoModel) {
		if(gifInfoModel.height == 0 || gifInfoModel.width == 0) {
			return itemWidth;
		} else {
			return gifInfoModel.height * itemWidth / gifInfoModel.width;
		}
	}


	@Override
	public int getItemCount() {
		return (gifModels == null) ? 0 : gifModels.size();
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expression_gif_item_view, parent, false);
		return new GifViewHolder(view);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
		GifViewHolder viewHolder = (GifViewHolder) vh;
		// Assumes gifModels is non-null, which holds whenever getItemCount reported a nonzero
		// size; a null entry leaves the holder as it was.
		GifInfoModel gifInfoModel = gifModels.get(position);
		if (gifInfoModel != null) {
			int gifHeight = getItemHeight(gifInfoModel);
			if (SLog.isLogEnabled()) {
				SLog.debug(logTag, "onBindViewHolder " + position + " model size " + gifInfoModel.height + " gifh " + gifHeight);
			}
			ViewGroup.LayoutParams params = viewHolder.gifView.getLayoutParams();
			params.width = itemWidth;
			params.height = gifHeight;
			viewHolder.gifView.setLayoutParams(params);
			loadGif(viewHolder, gifInfoModel, gifHeight);
			if (gifInfoModel.source != null && gifInfoModel.source.equalsIgnoreCase("tenor")) {
				viewHolder.logoView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.logoView.setVisibility(View.INVISIBLE);
			}
			// The click listener reads the model back from this tag, so the tag is set on the same
			// view the listener is attached to.
			viewHolder.holderView.setTag(R.id.gif_list_item_model, gifInfoModel);
			viewHolder.holderView.setTag(R.id.gif_list_item_position, position);
			viewHolder.holderView.setOnClickListener(itemClickListener);
			if (SLog.isLogEnabled()) {
				boundImageViews.add(viewHolder.gifView);
				SLog.debug(logTag, "BaseGifGridAdapter size is " + boundImageViews.size());
			}
		}
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		GifViewHolder viewHolder = (GifViewHolder) holder;
		super.onViewRecycled(viewHolder);
	    // Clearing the Glide request and the bitmap keeps a reused holder from showing the
	    // previous GIF while its next load is pending.
	    if(viewHolder.gifView != null) {
            Glide.with(context).clear(viewHolder.gifView);
            viewHolder.gifView.setImageBitmap(null);
        }
		if (SLog.isLogEnabled()) {
			boundImageViews.remove(viewHolder.gifView);
			SLog.debug(logTag, "BaseGifGridAdapter size is " + boundImageViews.size());
		}
	}


	/**
	 * Ids are the positions themselves, so an item's id changes when items are inserted or removed
	 * before it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
}
