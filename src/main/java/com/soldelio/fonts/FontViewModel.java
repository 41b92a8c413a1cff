/*
 * Serves the font screens. loadLocalFonts builds the list shown for installed fonts: the built-in
 * default first, then the fonts from the info file whose folders are complete. It never touches
 * the network. loadFullFonts fetches the remote list, saves it to the info file through
 * FontStorage, and republishes every listed font. Both resources keep their lists in FontStorage's
 * shared LiveData fields. Applying a font goes through the process-scoped FontSelectionModel.
 */
package com.soldelio.fonts;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.lifecycle.ProcessScopeViewModelProviders;
import com.soldelio.base.storage.ProtoApiUtil;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.font.Font;
import com.soldelio.ime.IMEApplicationContext;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;
import com.soldelio.network.StatefulResource;
import com.soldelio.sound.viewmodel.VolumeViewModel;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FontViewModel extends ViewModel {

    private static final String TAG = FontViewModel.class.getSimpleName();

    final VolumeViewModel volumeViewModel = ProcessScopeViewModelProviders
            .of(IMEApplicationContext.getApplication()).get(VolumeViewModel.class);

    /**
     * Obtained from a process-scoped provider, so every FontViewModel shares the same selection
     * model.
     */
    final FontSelectionModel fontSelectionModel = ProcessScopeViewModelProviders
            .of(IMEApplicationContext.getApplication()).get(FontSelectionModel.class);

    public static void incrementLocalFontStat() {
        ++EngineStaticsManager.keyfontAppEnter;
    }

    public static void incrementFontStat() {
        ++EngineStaticsManager.keyfontKeyboardEnter;
    }

    /**
     * Each call creates a new resource, and each one reads from and posts into the shared lists in
     * FontStorage.
     */
    public static LiveData<StatefulResource<List<FontBoundItem>>> loadLocalFonts() {
        return new LocalFontResource().getResult();
    }

    public static LiveData<StatefulResource<List<FontBoundItem>>> loadFullFonts() {
        return new FullFontResource().getResult();
    }

    public final void applyFont(@Nullable final FontBoundItem item) {
        if (item == null) {
            return;
        }
        // Only items reported as available reach the selection model; others are dropped and only
        // logged.
        if (item.isAvailable()) {
            fontSelectionModel.select(item);
        } else {
            if (SLog.isEnabled()) {
                SLog.d(TAG, "applying, unexpected applying without valid font file.");
            }
        }
    }

    public final boolean selectFont(FontBoundItem boundSkin) {
        // Records the key only when the item is already the selected one; otherwise
        // pendingFontName keeps its old value.
        if (FontSelectionModel.isSelected(boundSkin)) {
            pendingFontName = boundSkin.fontKey;
            return true;
        }
        return false;
    }

    /**
     * The key of the last font accepted by {@link #selectFont}.
     * */
    String pendingFontName;

    private static final class LocalFontResource extends NetworkBoundResourceEx {

        @Override
        public LiveData loadFromDb(boolean initializing, @Nullable Object requestFromView) {
            final FontStorage storage = FontStorage.getInstance();
            // Created lazily and then shared, so every resource posts to the same LiveData.
            if (storage.localItems == null) {
                storage.localItems = new MutableLiveData<>();
            }
            IMEThread.post(IMEThread.ID.IO, new Runnable() {
                @Override
                public void run() {
                    List<FontBoundItem> finalList = new ArrayList<>();
                    List<FontBoundItem> builtinItems;

                    builtinItems = new ArrayList<>();
                    final String defaultName = "default_keyboard_font";
                    String defaultPreview = FileUtils.joinPath(
                            new String[]{
                                    "assets:/",
                                    FontStorage.downloadDirName,
                                    defaultName,
                                    "font_1.png"});

                    boolean defaultSelected
                            = TextUtils.equals(storage.getLastSelectedName(), defaultName)
                                ? true
                                : false;
                    // The last argument marks the default as coming from assets; it is added
                    // before the downloaded fonts so it always comes first in the list.
                    builtinItems.add(new FontBoundItem(
                            defaultName,
                            defaultPreview,
                            "",
                            true));
                    finalList.addAll(builtinItems);

                    // Only downloaded fonts with a complete folder; a missing or unreadable info
                    // file adds nothing.
                    List<FontBoundItem> internalItems = storage.loadFontDataList();
                    finalList.addAll(internalItems);
                    storage.localItems.postValue(finalList);
                }
            }, "FontStorage:loadLocalRepository");

            // Returned before the IO task runs; the list shows up when postValue lands.
            return storage.localItems;
        }

        @Override
        public boolean shouldFetch(Object requestFromView) {
            // The local list comes only from disk, so no network call is made.
            return false;
        }

        @Override
        public LiveData<Response<Integer>> createCall() {
            return null;
        }

        @Override
        public Object processResponse(@Nullable Object response) {
            return null;
        }

        @Override
        public void onFetchFailed() {
        }
    }

    private static final class FullFontResource extends NetworkBoundResourceEx {

        @Override
        public final Object processResponse(@Nullable Object response) {
            // The saved list is not returned; the null result leaves the refreshed data to
            // loadFromDb.
            return saveRemoteList((Font.FontResponse) response);
        }

        private static List<FontBoundItem> saveRemoteList(@Nullable Font.FontResponse response) {

            FontStorage storage = FontStorage.getInstance();
            Font.FontData fontData = response == null ? null : response.getFontData();
            // A null response or a response without font data writes nothing and leaves the old
            // info file in place.
            if (fontData == null) {
                if (SLog.isEnabled()) {
                    SLog.w(FontStorage.TAG, "updateRemoteList, invalid info repository.");
                }
            } else {
                Font.FontData.Builder data = Font.FontData.newBuilder();
                // Set before writing, so the next loadFromDb reloads from the new file even if
                // both lists are cached.
                storage.updating = true;
                for (Font.FontItem item : fontData.items) {
                    data.addItems(item);
                }
                storage.fontData = data.build();

                try {
                    File infoFile = storage.getFontDataFile();
                    // Overwrites the info file with the items copied into the new FontData; a
                    // write error is only logged.
                    try (FileOutputStream fileInputStream = new FileOutputStream(infoFile)) {
                        storage.fontData.writeTo(fileInputStream);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    if (SLog.isEnabled()) {
                        SLog.d(FontStorage.TAG, "updateRemoteList failed to write basic info." + storage.fontData);
                    }
                }
            }
            return null;
        }

        @Override
        public final boolean shouldFetch(Object requestFromView) {
            // The remote list is always requested.
            return true;
        }

        @Override
        public final LiveData<Response<Font.FontResponse>> createCall() {
            return ProtoApiUtil.getFontList(
                    FontStorage.getInstance().context,
                    Font.FontResponse.parser());
        }

        @Override
        public final void onFetchFailed() {
            if (SLog.isEnabled()) {
                SLog.d(TAG, "onFetchFailed, failed to fetch basic info of online bundles.");
            }
        }

        @Override
        public final LiveData loadFromDb(boolean initializing, @Nullable Object requestFromView) {
            final FontStorage storage = FontStorage.getInstance();
            // Reloads when either list is missing or empty, or when a new remote list is waiting;
            // otherwise the cached fullItems is returned unchanged.
            if (FontStorage.isLiveListEmpty(storage.localItems)
                    || FontStorage.isLiveListEmpty(storage.fullItems)
                    || storage.updating) {
                if (storage.localItems == null) {
                    storage.localItems = new MutableLiveData<>();
                }
                if (storage.fullItems == null) {
                    storage.fullItems = new MutableLiveData<>();
                }
                IMEThread.post(IMEThread.ID.IO, new Runnable() {
                    @Override
                    public void run() {
                        List<FontBoundItem> finalList = new ArrayList<>();
                        List<FontBoundItem> allDownloadedItems;
                        // Every listed font, including ones not yet downloaded, so the full list
                        // can offer downloads.
                        allDownloadedItems = storage.loadDownloadedItems();
                        finalList.addAll(allDownloadedItems);

                        storage.fullItems.postValue(finalList);
                        // Cleared only after the reload is posted, so a save that comes in between
                        // triggers another reload.
                        storage.updating = false;
                    }
                }, "FontStorage:reloadFullRepositoryOnBackground");
            }
            return storage.fullItems;
        }
    }
}
