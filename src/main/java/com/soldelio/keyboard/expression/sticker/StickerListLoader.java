/*
 * Holds the sticker list state shared by the listeners and handlers in this package, and drives
 * sticker downloads. Lists are loaded by loadLocalStickers, whose handler feeds a Callback such as
 * ServerListCallback or StickerListUpdater; these fill stickers, validStickerIds, loadedStickers
 * and localStickers. startDownload builds a DownloadRequest that writes to a .part file and tracks
 * progress in downloadProgress; on error, RetryDownloadListener retries once. Both success paths
 * end in finishDownload, which unzips, moves the preview images and saves the sticker id in
 * settings, while callback receives the UI events along the way.
 */
package com.soldelio.keyboard.expression.sticker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Request;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.toolbox.DownloadRequest;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin.skinssfloader.DownloadInfo;
import com.soldelio.skin.skinssfloader.StickerToken;
import com.soldelio.stick.StickContext;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.ui.newsetting.StickerFragment;
import com.soldelio.ui.sticker.StickCallback;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.StringUtils;
import com.soldelio.utilities.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class StickerListLoader {
	public final static String logTag = StickerListLoader.class.getSimpleName();
	/**
	 * Set on each startDownload and read by RetryDownloadListener when it builds its request.
	 */
	static String downloadTitle;
	public Handler loadHandler;
    public Context context;
	public StickCallback callback;
	public static StickerListLoader instance;
	/**
	 * Holds names from getName, not ids; containsValidSticker looks them up.
	 */
	public Set validStickerIds = new HashSet();
	/**
	 * Maps sticker id to a Float fraction in 0..1. An entry exists while a download is shown as in
	 * progress, and it is removed on finish, cancel or final failure.
	 */
	public HashMap downloadProgress = new HashMap();
	public List stickers;
	/**
	 * Maps sticker id to model for the listed stickers, plus each sticker completed by
	 * finishDownload.
	 */
	public HashMap loadedStickers;
	/**
	 * Set by StickerListUpdater while a server query runs and cleared by ServerListHandler; both
	 * check that they run on the main thread.
	 */
	boolean loading;
	/**
	 * Maps sticker id to model, and ServerListHandler replaces entries with server models.
	 * startDownload and cancelDownload look models up here.
	 */
	HashMap localStickers;
	List serverStickers;
	/**
	 * Stored by startDownload so that retry requests join the same queue.
	 */
	RequestQueue requestQueue;
	private ImageLoader imageLoader;

	/**
	 * Keeps the application context rather than the passed one; callback stays null with this
	 * constructor.
	 */
	public StickerListLoader(Context context) {
		this.loadedStickers = new HashMap();
		this.localStickers = new HashMap();
		this.context = context.getApplicationContext();
	}

	/**
	 * Used by init; a null stickCallback leaves callback null.
	 */
	private StickerListLoader(Context context, StickCallback stickCallback) {
		this.loadedStickers = new HashMap();
		this.localStickers = new HashMap();
		this.context = context.getApplicationContext();
		if (stickCallback != null)
			this.callback = stickCallback;
	}

	public final boolean containsValidSticker(String stickerName) {
		return this.validStickerIds.contains(stickerName);
	}

	/**
	 * Each call creates a new ServerListCallback, so an empty local list leads through
	 * EmptyListHandler back here with the same getter.
	 */
	public final void loadStickers(StickerListLoader$StickerListGetter getter) {
		ServerListCallback listCallback = new ServerListCallback(this, getter);
		loadLocalStickers(listCallback);
	}

	/** Loads the local list and hands it to callback (StickerListUpdater then asks the server). */
	public final void startLoading(StickerListLoader$Callback callback) {
		loadLocalStickers(callback);
	}

	public static boolean isMainThread() {
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}

	// puts the sticker id first into the comma separated VALID_STICKERS setting, keeping the saved ones
	private static void saveValidSticker(String stickerId) {
		if (RunningStatus.getInstance() != null) {
			RunningStatus.getInstance();
			RunningStatus.setStickersChanged(true);
		}
		SettingMgr settingMgr = SettingMgr.getInstance();
		String savedValue = settingMgr.getValue(SettingField.VALID_STICKERS);
		ArrayList savedList = new ArrayList();
		// An empty setting, or the literal text null, counts as nothing saved.
		if ((!TextUtils.isEmpty(savedValue)) && (!savedValue.equalsIgnoreCase("null"))) {
			String[] savedIds = savedValue.split(",");
			int count = savedIds.length;
			for (int index = 0; ; index++) {
				if (index >= count)
					break;
				String savedId = savedIds[index];
				savedList.add(savedId);
			}
		}
		ArrayList validList = new ArrayList();
		StringBuilder builder = new StringBuilder();
		// A new id goes first: saved "b,a" with id "c" gives "c,b,a".
		if (!savedList.contains(stickerId)) {
			validList.add(stickerId);
			builder.append(stickerId);
		}
		// Copies each saved id once, so saved "b,b" with id "c" gives "c,b".
		Iterator savedIterator = savedList.iterator();
		while (savedIterator.hasNext()) {
			String savedId = (String) savedIterator.next();
			if (!validList.contains(savedId))
				validList.add(savedId);
		}
		Iterator validIterator = validList.iterator();
		while (validIterator.hasNext()) {
			String validId = (String) validIterator.next();
			// A new id is skipped here because builder already starts with it. An id that was
			// already saved is written at its saved place, so saved "b,a" with id "a" stays "b,a".
			if (!validId.equals(stickerId) || savedList.contains(stickerId)) {
				if (builder.length() > 0)
					builder.append(",");
				builder.append(validId);
			}
		}
		String validValue = builder.toString();
		SLog.v(logTag, "Load Local currentValid: " + validValue);
		settingMgr.setValue(SettingField.VALID_STICKERS, validValue);
	}

	/**
	 * Replaces instance on each call; a loader obtained earlier stays separate and keeps its own
	 * state.
	 */
	public static void init(Context context, StickCallback stickCallback) {
		instance = new StickerListLoader(context, stickCallback);
	}

	/**
	 * Creates an instance without a callback only when none exists yet; after that, the stored
	 * instance is returned whatever context is passed.
	 */
	public static StickerListLoader getInstance(Context context) {
		if (instance == null)
			instance = new StickerListLoader(context);
		return instance;
	}

	/**
	 * The handler binds to the calling thread's Looper, so the callback runs on that thread and
	 * the caller needs a Looper. Each call replaces loadHandler.
	 */
	public final void loadLocalStickers(StickerListLoader$Callback listCallback) {
		this.loadHandler = new StickerListLoader$loadLocalStickerList(listCallback);
		StickContext.queryLocalStickers(this.loadHandler);
	}

	public final void cancelDownload(RequestQueue queue, StickInfoModel stickInfo) {
		// Looks the sticker up by id in localStickers, because that model is the request tag
		// startDownload used. An id missing from the map cancels nothing and sends no callback.
		StickInfoModel model = (StickInfoModel) this.localStickers.get(stickInfo.id);
		if (model != null) {
			queue.cancelAll(model);
			if (this.downloadProgress.containsKey(model.id))
				this.downloadProgress.remove(model.id);
			// Called whether or not a progress entry existed.
			if (this.callback != null)
				this.callback.onStickerAdded(model.id);
		}
	}

	public final void startDownload(RequestQueue requestQueue, ImageLoader imageLoader, int position, StickInfoModel stickInfo) {
		// Nothing happens until a list load has filled localStickers.
		if ((localStickers == null) || (localStickers.size() == 0))
			return;
		StickInfoModel model = (StickInfoModel) this.localStickers.get(stickInfo.id);
		if (model == null)
			model = stickInfo;
		if (model == null)
			return;
		this.requestQueue = requestQueue;
		this.imageLoader = imageLoader;
		// string resource passed to every sticker download request
		downloadTitle = this.context.getText(2131296610).toString();
		String cdnHost = StringUtils.getCdnHost(this.context);
		DownloadInfo downloadInfo = new DownloadInfo();
		StickerToken token = StickerToken.create(model.getName());
		downloadInfo.token = token;
		// downloadUrl is used over url whenever it is non-empty.
		if ((model.downloadUrl != null) && (model.downloadUrl.length() > 0)) {
			downloadInfo.url = model.downloadUrl;
		} else {
			downloadInfo.url = model.url;
		}
		downloadInfo.directory = StickerPagerAdapter.getExternalStickersDir(this.context);
		downloadInfo.previewUrl = model.previewUrl;
		downloadInfo.localPath = model.localPath;
		downloadInfo.id = model.id;
		if (!downloadInfo.directory.exists()) {
			// mkdir creates only the last directory level.
			downloadInfo.directory.mkdir();
		}
		String newdownloadUrl;
		// A null url ends here after the directory setup, with no request and no callback.
		if (downloadInfo.url != null) {
			String newDownloadName = downloadInfo.id;
			File stickerDir = new File(downloadInfo.directory, newDownloadName);
			if (!stickerDir.exists()) {
				stickerDir.mkdir();
			}
			// For example, id "cat" downloads to <stickers dir>/cat/cat.part; finishDownload
			// renames it to cat/cat and unzips it into cat/.
			String newDownloadPart = newDownloadName + ".part";
			File partFile = new File(stickerDir, newDownloadPart);
			newdownloadUrl = downloadInfo.url;
			String psth = partFile.getAbsolutePath();
			// Receives the same cdnHost, paths and position, so the retry can repeat the request
			// and reach the same list position.
			RetryDownloadListener downloadFail = new RetryDownloadListener(this, downloadInfo, cdnHost, partFile, newDownloadName, stickerDir, model, position);
			Request req = new DownloadRequest(newdownloadUrl, psth, new DownloadSuccessListener(this, downloadInfo, newDownloadName, partFile, stickerDir, model, position), downloadFail, downloadTitle);
			req.loadingListener = new DownloadProgressListener(this, model, position);
			if (this.downloadProgress.containsKey(model.id)) {
				this.downloadProgress.remove(model.id);
			}
			// The zero entry marks the download as running; the progress listeners then overwrite
			// it.
			this.downloadProgress.put(model.id, Float.valueOf(0.0F));
			SLog.d(StickerFragment.class.getSimpleName(), "onStart called on download" + this.callback);
			if (this.callback != null)
				this.callback.onStickerSelected(model.id);
			if (this.callback != null) {
				this.callback.onStickerProgress(position, model.id, 0.0F);
			}
			// The tag lets cancelDownload stop this request by its model.
			req.tag = model;
			this.requestQueue.add(req);
		}
	}

	/**
	 * Called by DownloadSuccessListener and RetryResponseListener, with stickerDir as the folder
	 * that holds partFile.
	 */
	public final void finishDownload(DownloadInfo downloadInfo, String newDownloadName, File partFile, File stickerDir, StickInfoModel model) {
		File zipFile = new File(stickerDir, newDownloadName);
		partFile.renameTo(zipFile);
		SLog.d(logTag, "doUnzipFile file : " + newDownloadName + " old : " + partFile.toString() + " info " + downloadInfo.token.id);
		// On unzip failure it returns early: the progress entry stays, no setting is saved and no
		// callback runs.
		if (!doUnzipFile(stickerDir.toString(), zipFile.getAbsolutePath()))
			return;
		// the preview images are moved up into the stickers directory
		String parentPath = stickerDir.getAbsolutePath().substring(0, stickerDir.getAbsolutePath().lastIndexOf("/"));
		String smallName = downloadInfo.id + "_small";
		File smallFile = new File(stickerDir, smallName + ".png");

		if (smallFile.exists()) {
			// For example, cat/cat_small.png becomes cat.png in the parent directory; the copy is
			// made before the delete.
			FileUtils.copyFile(smallFile.getAbsolutePath(), parentPath, smallFile.getName().replace("_small.png", ".png"), true);
			FileUtils.deleteFile(smallFile);
		}

		String bigName = downloadInfo.id + "_big.png";
		File bigFile = new File(stickerDir, bigName);
		if (bigFile.exists()) {
			// For example, cat/cat_big.png becomes catBig.png in the parent directory.
			FileUtils.copyFile(bigFile.getAbsolutePath(), parentPath, bigFile.getName().replace("_big.png", "Big.png"), true);
			FileUtils.deleteFile(bigFile);
		}
		if (this.downloadProgress.containsKey(model.id))
			this.downloadProgress.remove(model.id);
		// Saves the file name, which startDownload sets to the sticker id.
		saveValidSticker(newDownloadName);
		this.loadedStickers.put(model.id, model);
		if (this.callback != null)
			this.callback.onStickerRemoved(model.id);
		EngineStaticsManager.recordStickerDownload(downloadInfo.id, 0);
	}

	/**
	 * Returns true only when ZipUtils.unzip reports success; the zip is then deleted, and on
	 * failure it is kept.
	 */
	private static boolean doUnzipFile(String toDir, String fromFile) {
		int unzipStatus = 0;

		String unzipSrc = fromFile;
		String unzipDest = toDir;
		SLog.v(logTag, "unzip >> " + unzipDest);
		SLog.v(logTag, "unzip >> " + unzipSrc);
		// Ensures a trailing separator, so /a/cat becomes /a/cat/.
		if (unzipDest.charAt(unzipDest.length() - 1) != File.separatorChar) { // append '/'
			unzipDest += File.separatorChar;
		}
		if (ZipUtils.unzip(unzipSrc, unzipDest, false, null)) {
			// delete zip file
			FileUtils.deleteFile(new File(unzipSrc));
			unzipStatus = 1;
		} else {
			SLog.e(logTag, "unzip file failed.");
		}
		return unzipStatus == 1;
	}
}
