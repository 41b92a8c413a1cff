/*
 * Receives a loaded sticker list; ServerListCallback and StickerListUpdater implement it here.
 */
package com.soldelio.keyboard.expression.sticker;

import java.util.List;

public abstract interface StickerListLoader$Callback {
	abstract void onListLoaded(List stickerList);
}
