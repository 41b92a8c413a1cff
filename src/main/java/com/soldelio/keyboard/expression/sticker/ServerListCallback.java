/*
 * Callback for loadStickers. It stores the local sticker list on the loader, rebuilds the
 * valid-name set and the id maps from it, and hands a non-empty list to the getter. An empty list
 * starts StickContext.prepareLocalStickers, and its EmptyListHandler calls loadStickers again once
 * it signals.
 */
package com.soldelio.keyboard.expression.sticker;

import com.soldelio.stick.StickContext;
import com.soldelio.stick.StickInfoModel;

import java.util.Iterator;
import java.util.List;

class ServerListCallback implements StickerListLoader$Callback {
	final StickerListLoader loader;
	final StickerListLoader$StickerListGetter getter;

	ServerListCallback(StickerListLoader loader, StickerListLoader$StickerListGetter getter) {
		this.loader = loader;
		this.getter = getter;
	}

	@Override
	public final void onListLoaded(List stickerList) {
		this.loader.stickers = stickerList;
		// Only validStickerIds and loadedStickers are cleared; localStickers keeps its older
		// entries, and an entry with the same id is overwritten.
		this.loader.validStickerIds.clear();
		this.loader.loadedStickers.clear();
		Iterator iterator = stickerList.iterator();
		while (iterator.hasNext()) {
			StickInfoModel stickInfo = (StickInfoModel) iterator.next();
			// The set holds names from getName while the maps are keyed by id, which matches
			// containsValidSticker's lookup by name.
			this.loader.validStickerIds.add(stickInfo.getName());
			this.loader.localStickers.put(stickInfo.id, stickInfo);
			this.loader.loadedStickers.put(stickInfo.id, stickInfo);
		}
		// no local stickers yet: prepare them, then load the list again
		if (this.loader.stickers.size() == 0)
			StickContext.prepareLocalStickers(this.loader.context, true, new EmptyListHandler(this));
		else {
			this.getter.onStickersLoaded(this.loader.stickers);
		}
	}
}
