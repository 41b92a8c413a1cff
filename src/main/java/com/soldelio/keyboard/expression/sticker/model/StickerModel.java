/*
 * Static entry point to the sticker lists, backed by one StickerListModel created when the class
 * loads. It merges the downloaded-pack map with the saved id order into an ordered list of local
 * packs, and fetches and parses the online catalogue. It also picks the directory that packs live
 * in. enableSticker and removeSticker add and remove packs while keeping the map, the order
 * LiveData and the saved setting in step.
 */
package com.soldelio.keyboard.expression.sticker.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.keyboard.expression.sticker.storage.StickerListStorage;
import com.soldelio.network.Response;
import com.soldelio.stick.StickContext;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.thread.IMEThread;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class StickerModel {

	private static final String TAG = StickerModel.class.getSimpleName();

	private static StickerListModel listModel = new StickerListModel();

	public static LiveData<LinkedHashMap<String, StickInfoModel>> getDownloadedMaps() {
		return listModel.getDownloadedMaps();
	}

	public static LiveData<List<StickInfoModel>> getOrderedLocalStickers() {
		LifecycleUtils.assertMainThread("getOrderedLocalStickers");
		// The merged list and its two observers are set up only once, and later calls return the
		// same LiveData.
		if (listModel.localStickers == null) {
			listModel.localStickers = new MutableLiveData<>();
			// A new map is merged with the current order. If that order is still null, every
			// downloaded pack is listed in map order.
			listModel.getDownloadedMaps().observe(listModel, new Observer() {
				@Override
				public void onChanged(@Nullable Object o) {
					LinkedHashMap<String, StickInfoModel> map = (LinkedHashMap<String, StickInfoModel>) o;
					if (map != null) {
						SLog.debug(StickerListModel.TAG, "getDownloadedMaps( " + String.valueOf(map));
						List<StickInfoModel> list = StickerListModel.mergeOrderedStickers(listModel.getOrderedList().getValue(), map);
						listModel.localStickers.postValue(list);
					}
				}
			});
			listModel.getOrderedList().observe(listModel, new Observer() {
				@Override
				public void onChanged(@Nullable Object o) {
					List<String> ids = (List<String>) o;
					if (SLog.isDebug()) {
						SLog.debug(StickerListModel.TAG, "getOrderedList " + String.valueOf(ids));
					}
					// A new order is merged only when it has ids, using whatever map is current; a
					// null map yields an empty list.
					if (ids != null && !ids.isEmpty()) {
						List<StickInfoModel> list = StickerListModel.mergeOrderedStickers(ids, listModel.getDownloadedMaps().getValue());
						listModel.localStickers.postValue(list);
					}
				}
			});
		}
		return listModel.localStickers;
	}

	public static LiveData<List<StickInfoModel>> getOnlineStickerList() {
		LifecycleUtils.assertMainThread("getOnlineStickerList");
		if (listModel.onlineStickers == null) {
			listModel.onlineStickers = new MutableLiveData<>();
		}
		// Each call starts a new request and adds another observer, and all of them write to the
		// one shared onlineStickers.
		StickerListStorage.createFullStickerListRequest().observe(listModel, new Observer() {
			@Override
			public void onChanged(@Nullable Object o) {
				XmlPullParser parser = (XmlPullParser) ((Response) o).body;
				List<StickInfoModel> list = StickContext.parseStickerList(parser);
				try {
					// a list cut short by a parse error is a failed load (the page offers a retry)
					if (parser != null && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
						list = null;
					}
				} catch (Exception e) {
					// An exception from getEventType is handled like an unfinished parse, so
					// observers get null.
					list = null;
				}
				if (SLog.isDebug()) {
					SLog.debug(StickerListModel.TAG, "getOnlineStickerList mDownloadStickInfos " + String.valueOf(list));
				}
				listModel.onlineStickers.setValue(list);
			}
		});
		return listModel.onlineStickers;
	}

	public static LiveData<List<StickFileModel>> getStickerDetailFiles(StickInfoModel model) {
		return StickerListModel.getStickerDetailFiles(model);
	}

	public static File getExternalStickerDir(Context context) {
		File dataDir;
		try {
			// Builds <external storage>/Android/data/<package>/files/stickers. If reading the
			// external root throws, the app's files directory replaces the Android/data part.
			dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		} catch (Exception e) {
			dataDir = context.getFilesDir();
		}
		File appDataDir = new File(new File(dataDir, context.getPackageName()), "files");

		if (!appDataDir.exists()) {
			// If either level cannot be created, the method returns a stickers folder inside
			// internal files storage, which it does not create.
			if (!appDataDir.mkdirs()) {
				if (SLog.isDebug()) SLog.debug(TAG, "Unable to create external stickers directory");
				return new File(context.getFilesDir(), "stickers");
			}
		}
		File stickersDir = new File(appDataDir, "stickers");
		if (!stickersDir.exists()) {
			if (!stickersDir.mkdirs()) {
				if (SLog.isDebug()) SLog.debug(TAG, "Unable to create external stickers directory");
				return new File(context.getFilesDir(), "stickers");
			}
		}

		return stickersDir;
	}

	public static void enableSticker(StickInfoModel model) {
		LifecycleUtils.assertMainThread("enableSticker");
		// Calling getDownloadedMaps here also makes sure downloadedMaps exists before it is posted
		// to below.
		LinkedHashMap<String, StickInfoModel> downloaded = listModel.getDownloadedMaps().getValue();
		if (downloaded == null) {
			downloaded = new LinkedHashMap<>();
		}
		// A pack already in the map changes nothing, not even its place in the order. Otherwise
		// the current map and id list are changed in place and then posted.
		if (model != null && !downloaded.containsKey(model.id)) {
			downloaded.put(model.id, model);
			listModel.downloadedMaps.postValue(downloaded);
			String id = model.id;
			SLog.debug(StickerListModel.TAG, "insertString " + String.valueOf(id));
			List<String> ids = listModel.orderedIds.getValue();
			if (ids == null) {
				ids = new ArrayList<>();
			}
			ids.remove(id);
			// The id moves to the front, so order [a, b] with new pack c gives [c, a, b], which is
			// also saved.
			ids.add(0, id);
			SLog.debug(StickerListModel.TAG, "insertString newList " + String.valueOf(ids));
			listModel.orderedIds.postValue(ids);
			StickerListModel.saveOrderedList(ids);
		}
	}

	public static boolean removeSticker(final StickInfoModel model) {
		LinkedHashMap<String, StickInfoModel> downloaded = listModel.downloadedMaps.getValue();
		if (downloaded.containsKey(model.id)) {
			downloaded.remove(model.id);
			listModel.downloadedMaps.postValue(downloaded);
		}
		String id = model.id;
		SLog.debug(StickerListModel.TAG, "removeString " + String.valueOf(id));
		List<String> ids = listModel.orderedIds.getValue();
		if (ids == null) {
			ids = new ArrayList<>();
		}
		// The id leaves the order. If it was the last one, the empty list is posted but
		// saveOrderedList writes nothing.
		ids.remove(id);
		SLog.debug(StickerListModel.TAG, "removeString newList " + String.valueOf(ids));
		listModel.orderedIds.postValue(ids);
		StickerListModel.saveOrderedList(ids);
		model.enabled = false;
		// Folder deletion runs later on the FILE thread, and the method returns true without
		// waiting for it.
		IMEThread.postTask(IMEThread.ID.FILE, new Runnable() {
			@Override
			public void run() {
				StickerListModel.verifyStickerFiles(model);
			}
		}, "StickerListModel:removeSticker");
		return true;
	}

	public static void updateList(List<String> newList) {
		SLog.debug(StickerListModel.TAG, "updateList " + String.valueOf(newList));
		// The caller's list becomes the order as given; a null or empty list is posted but not
		// saved.
		listModel.orderedIds.postValue(newList);
		StickerListModel.saveOrderedList(newList);
	}

}
