/*
 * Callback for startLoading. It stores the local list on the loader, rebuilds validStickerIds and
 * loadedStickers, and then asks the server for its list through a ServerListHandler. It must run
 * on the main thread, and the loader's loading flag keeps a second query from starting until
 * ServerListHandler clears it.
 */
package com.soldelio.keyboard.expression.sticker;

import com.soldelio.stick.StickContext;
import com.soldelio.stick.StickInfoModel;

import java.util.Iterator;
import java.util.List;

public class StickerListUpdater implements StickerListLoader$Callback {
	final StickerListLoader loader;
	final StickerListLoader$StickerListGetter getter;

	public StickerListUpdater(StickerListLoader loader, StickerListLoader$StickerListGetter getter) {
		this.loader = loader;
		this.getter = getter;
	}

	@Override
	public final void onListLoaded(List stickerList) {
		// Set before the query, because ServerListHandler merges against this list.
		this.loader.stickers = stickerList;
		this.loader.validStickerIds.clear();
		// Unlike ServerListCallback, it leaves localStickers unchanged and has no empty-list case.
		this.loader.loadedStickers.clear();
		Iterator iterator = stickerList.iterator();
		while (iterator.hasNext()) {
			StickInfoModel stickInfo = (StickInfoModel) iterator.next();
			this.loader.validStickerIds.add(stickInfo.getName());
			this.loader.loadedStickers.put(stickInfo.id, stickInfo);
		}
		if (!StickerListLoader.isMainThread())
			throw new RuntimeException("need run in main thread");
		// only one server list request at a time
		if (!this.loader.loading) {
			if (!StickerListLoader.isMainThread())
				throw new RuntimeException("need run in main thread");
			this.loader.loading = true;
			StickContext.queryServerStickers(this.loader.context, new ServerListHandler(this.loader, this.getter));
		}
	}
}
