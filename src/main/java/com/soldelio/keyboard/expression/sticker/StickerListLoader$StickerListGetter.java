/*
 * Receives sticker lists: onStickersLoaded gets a single list, and onStickersMerged gets the local
 * and server lists after ServerListHandler has merged them.
 */
package com.soldelio.keyboard.expression.sticker;

import java.util.List;

public abstract interface StickerListLoader$StickerListGetter {
	public abstract void onStickersLoaded(List stickerList);

	public abstract void onStickersMerged(List localList, List serverList);
}
