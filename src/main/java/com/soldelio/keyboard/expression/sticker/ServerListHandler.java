/*
 * Receives the server sticker list on the main thread and merges it with the local list kept in
 * loader.stickers. Message what 0 carries the server list: each server entry that shares an id
 * with a local entry is marked downloaded and takes that entry's previewUrl and existing
 * localPath. Every server entry then replaces the local model in localStickers. Message what 1
 * falls back to the local list.
 */
package com.soldelio.keyboard.expression.sticker;

import android.os.Handler;
import android.os.Message;

import com.soldelio.debug.SLog;
import com.soldelio.stick.StickInfoModel;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class ServerListHandler extends Handler {
	final StickerListLoader loader;
	final StickerListLoader$StickerListGetter getter;

	ServerListHandler(StickerListLoader loader, StickerListLoader$StickerListGetter getter) {
		this.loader = loader;
		this.getter = getter;
	}

	@Override
	public void handleMessage(Message message) {
		if (!StickerListLoader.isMainThread())
			throw new RuntimeException("need run in main thread");
		// Cleared first, for every message, so StickerListUpdater can start another server query.
		this.loader.loading = false;
		switch (message.what) {
			case 0:
				this.loader.serverStickers = ((List) message.obj);
				Iterator<StickInfoModel> serverIterator = this.loader.serverStickers.iterator();
				while (serverIterator.hasNext()) {
					StickInfoModel serverSticker = serverIterator.next();
					// Scans loader.stickers, which StickerListUpdater sets before the query. For
					// example, server [a, b] with local [b] marks only b downloaded.
					Iterator<StickInfoModel> localIterator = this.loader.stickers.iterator();
					while (localIterator.hasNext()) {
						StickInfoModel localSticker = localIterator.next();
						if (localSticker.id.equals(serverSticker.id)) {
							serverSticker.downloaded = true;
							serverSticker.previewUrl = localSticker.previewUrl;
							// A local path whose file no longer exists is not copied, so the
							// server entry keeps its own localPath.
							if ((localSticker.localPath != null) && (new File(localSticker.localPath.toString()).exists()))
								serverSticker.localPath = localSticker.localPath;
						}
					}
					// From here on, startDownload and cancelDownload find the server model for
					// this id.
					this.loader.localStickers.put(serverSticker.id, serverSticker);
				}
				this.getter.onStickersMerged(this.loader.stickers, this.loader.serverStickers);
				return;
			case 1:
				// server list failed: fall back to the local list
				this.loader.serverStickers = this.loader.stickers;

				SLog.d("loadServer", "DOWNLOAD_STICKINFO_FAILED " + this.loader.serverStickers.size());
				// The getter receives the same list object as loader.stickers.
				this.getter.onStickersLoaded(this.loader.serverStickers);
				break;
			default:
				break;
			}
	}
}
