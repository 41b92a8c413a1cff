/*
 * Works out which keyboard font is in use and turns it into a Typeface. The user's choice is a
 * folder name kept in shared preferences, but a font path taken from the applied skin overrides it
 * until the user chooses again. loadLastSelectedItem resolves the choice on the IO thread, trying
 * the skin font, then a downloaded folder, then the bundled assets, and publishes the result
 * through selectedName and selectedChanged. Downloaded fonts sit in per-font folders under a
 * "fonts" storage directory, next to a protobuf info file that lists them. A folder counts as
 * usable only when it holds a font file and a .md5 file named after that file's digest.
 */
package com.soldelio.fonts;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.debug.SLog;
import com.soldelio.font.Font;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the downloaded font bundles, their info file and the selected font.
 * Font paths and typefaces should be got on a worker thread.
 * */
public class FontStorage {

    static final String TAG = FontStorage.class.getSimpleName();

    /**
     * Used both as the storage subfolder for downloaded fonts and as the assets folder searched by
     * findInAssets.
     */
    static final String downloadDirName;
    /**
     * The protobuf list of fonts in the download folder; getInUseSkinFont also checks for a file
     * of this name inside the skin font path.
     */
    private static String infoFileName;
    final Context context;

    private final List<String> names = new ArrayList<>();

    /**
     * The repository of items for local display.
     * */
    @Nullable
    MutableLiveData<List<FontBoundItem>> localItems = null;

    /**
     * The repository of all items listed in the info file.
     * */
    @Nullable
    MutableLiveData<List<FontBoundItem>> fullItems = null;
    /**
     * Holds the fontKey of the resolved font. The IO thread posts to it, and the UI thread sets it
     * when falling back to the default.
     */
    private MutableLiveData<String> selectedName = new MutableLiveData<>();
    /**
     * Set to true only when resolution finds no font; a successful lookup updates selectedName
     * alone.
     */
    final MutableLiveData<Boolean> selectedChanged = new MutableLiveData<>();
    final MutableLiveData<String> skinPathLive = new MutableLiveData<>();
    final MutableLiveData<String> fontPathLive = new MutableLiveData<>();
    /**
     * Receives the folder name of each font removed by deleteDownloadedFont.
     */
    final MutableLiveData<String> deletedFontLive = new MutableLiveData<>();
    /**
     * Volatile so that the unlocked first check in getInstance never sees a partly built instance.
     */
    private static volatile FontStorage instance;
    /**
     * Static and assigned in getInstance before the constructor runs, so findInAssets works only
     * once an instance exists.
     */
    private static AssetManager assetManager;
    /**
     * True from the moment saveRemoteList writes a new info file until the background reload
     * finishes; while true, FullFontResource.loadFromDb reloads even when both lists are already
     * cached.
     */
    boolean updating = false;
    /**
     * The last remote list built by saveRemoteList, kept in memory as it was written to the info
     * file.
     */
    Font.FontData fontData;

    static {
        downloadDirName = "fonts";
        infoFileName = "fonts.pb";
    }

    private SharedPreferencesDefault prefs;

    private FontStorage(Context context) {
        this.context = context;
        this.prefs = SharedPreferencesDefault.getInstance();
        // loadLastSelectedItem is meant for the main thread, but getInstance may run on any
        // thread, so the first lookup is posted to the UI thread instead of being called here.
        IMEThread.post(IMEThread.ID.UI, new Runnable() {
            @Override
            public void run() {
                loadLastSelectedItem();
            }
        }, "FontStorage:Constructor:loadLastSelectedItem");
    }

    @AnyThread
    public static FontStorage getInstance() {
        if (instance == null) {
            synchronized (FontStorage.class) {
                // Second check inside the lock, so two threads racing past the first check still
                // create only one instance.
                if (instance == null) {
                    assetManager = IMEApplication.getAppContext().getAssets();
                    instance = new FontStorage(IMEApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Follows the applied skin: its bundled font (if any) replaces the chosen one until another
     * skin is applied. skinDir is the applied skin's directory; the updater is given a file in it.
     */
    public final void resetSkinResource(String skinDir) {
        // The updater takes the parent of this file, so skin.pb is only a carrier for skinDir; the
        // updater stores the skin's font path (or "" when it has none) and then calls
        // loadLastSelectedItem.
        IMEThread.post(IMEThread.ID.IO, new FontStorageSkinPathUpdater(this, new File(skinDir, "skin.pb").getPath()),
                "FontStorage:resetSkinResource");
    }

    @AnyThread
    public final String getInUseSkinFontPath() {
        // An empty string means no skin font is active; getLastSelectedName then falls back to the
        // user's stored choice.
        String value = prefs.getString("IN_USE_SKIN_FONT_PATH", "");
        if (SLog.isEnabled()) {
            SLog.i(TAG, "getUsingSkinFont, " + value);
        }
        return value;
    }

    @AnyThread
    public final void setInUseSkinFontPath(@Nullable String name) {
        prefs.putString("IN_USE_SKIN_FONT_PATH", name);
    }

    @AnyThread
    public final String getLastSelectedName() {
        // A skin font path wins over the stored choice. With no skin path and nothing stored, the
        // result is "default_keyboard_font"; with a skin path such as "/x/skin/font", that path is
        // returned as-is, and getTypeface treats it as a file.
        String v = getInUseSkinFontPath();
        if (TextUtils.isEmpty(v)) {
            v = prefs.getString("LAST_FONT_FOLDER", "default_keyboard_font");
        }
        if (SLog.isEnabled()) {
            SLog.i(TAG, "getLastSelectedName, " + v);
        }
        return v;
    }

    @MainThread
    public final void setLastSelectedName(String name) {
        // Clears the skin path first; otherwise getLastSelectedName would keep returning the skin
        // font and ignore this choice.
        setInUseSkinFontPath("");
        prefs.putString("LAST_FONT_FOLDER", name);

        if (SLog.isEnabled()) {
            SLog.i(TAG, "setLastSelectedName, " + name);
        }
    }

    @AnyThread
    static boolean isLiveListEmpty(MutableLiveData<List<FontBoundItem>> list) {
        // True for a missing holder, a holder with no value yet, or an empty list.
        return list == null
                || list.getValue() == null
                || list.getValue().isEmpty();
    }

    @WorkerThread
    final List<FontBoundItem> loadFontDataList() {
        // Returns only listed fonts whose folder passes isFontComplete. A missing info file or any
        // read or parse error gives an empty list, never null.
        List<FontBoundItem> keyboardItems = null;
        try {
            File file = getFontDataFile();
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                try {
                    Font.FontData DataParser = Font.FontData.parseFrom(fileInputStream);
                    keyboardItems = buildBoundItems(DataParser.items);
                } finally {
                    FileUtils.closeQuietly(fileInputStream);
                }
            } else {
                keyboardItems = Collections.emptyList();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            keyboardItems = Collections.emptyList();
        }
        return keyboardItems;
    }

    @WorkerThread
    private List<FontBoundItem> buildBoundItems(List<Font.FontItem> Items) {
        List<FontBoundItem> items = new ArrayList<>();
        // Read once before the loop, so every item is compared against the same selection.
        String lastFont = FontStorage.getInstance().getLastSelectedName();
        for (Font.FontItem FontItem : Items) {
            // Fonts listed in the info file but not fully downloaded are left out of the local
            // list.
            if (hasDataInDownloadedDir(FontItem.name)) {
                FontBoundItem item = createBoundItem(FontItem, lastFont);
                item.extraInfo = FontStorage.getInstance().getDownloadedFontPath(FontItem.name);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Load every item listed in the info file.
     */
    @WorkerThread
    public final List<FontBoundItem> loadDownloadedItems() {
        List<FontBoundItem> items;

        try {
            File file = getFontDataFile();
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                try {
                    Font.FontData Data = Font.FontData.parseFrom(fileInputStream);
                    // Unlike loadFontDataList, this keeps every listed font whether or not its
                    // folder is complete; only complete ones get extraInfo set in createBoundItem.
                    items = toBoundItemList(Data.items);
                } finally {
                    FileUtils.closeQuietly(fileInputStream);
                }
            } else {
                items = Collections.emptyList();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            items = Collections.emptyList();
        }
        return items;
    }

    @WorkerThread
    private FontBoundItem createBoundItem(Font.FontItem item, String lastName) {
        String name = item.name;

        //noinspection UnusedAssignment
        boolean selected = TextUtils.equals(lastName, name) ? true : false;

        String previewUrl = item.url;
        String checksum = item.checksum;
        // The last argument marks the item as not coming from assets; builtin fonts pass true
        // instead.
        FontBoundItem boundItem = new FontBoundItem(name, previewUrl, checksum, false);
        if (FontStorage.getInstance().hasDataInDownloadedDir(name)) {
            // extraInfo, the folder path, is filled only when the folder is complete, so it stays
            // unset for fonts that are listed but not yet downloaded.
            boundItem.extraInfo = getDownloadedFontPath(name);
        }
        boundItem.size = item.size;
        boundItem.path = item.path;
        return boundItem;
    }

    @WorkerThread
    private List<FontBoundItem> toBoundItemList(List<Font.FontItem> Items) {
        List<FontBoundItem> items = new ArrayList<>();
        String lastFont = getLastSelectedName();
        for (Font.FontItem FontItem : Items) {
            items.add(createBoundItem(FontItem, lastFont));
        }
        return items;
    }

    @WorkerThread
    final File getFontDataFile() throws IOException {
        // Both the info file and the font folders live in the same "fonts" storage directory, so
        // the parent of this file is the download folder itself.
        File dir = FileUtils.getStorageDir(FontStorage.this.context, downloadDirName);
        return FileUtils.getFile(dir, infoFileName);
    }

    /**
     * Looks up the last selected item on the IO thread and publishes its name.
     */
    @MainThread
    public final MutableLiveData<String> loadLastSelectedItem() {
        if (SLog.isEnabled()) {
            SLog.e(TAG, "loadLastSelectedItem, begin load last selected item.");
        }
        IMEThread.post(IMEThread.ID.IO, new Runnable() {
            @Override
            public void run() {
                // A skin font takes priority; the stored choice is consulted only when there is
                // none.
                FontBoundItem boundItem = getInUseSkinFont();

                if (boundItem == null) {
                    String lastFont = getLastSelectedName();
                    // The default name is never looked for among downloads; it goes straight to
                    // the asset search below.
                    if (!"default_keyboard_font".equals(lastFont)) {
                        boundItem = findInDownloadedDir(lastFont);
                    }
                    if (boundItem == null) {
                        // Reached both for the default name and for a name with no downloaded
                        // folder; a name that is in neither place leaves boundItem null.
                        boundItem = findInAssets(lastFont);
                    } else {
                        // findInDownloadedDir matches on folder name alone, so a folder that
                        // exists but lacks a matching font and .md5 pair is rejected here.
                        if (!hasDataInDownloadedDir(boundItem.fontKey)) {
                            if (SLog.isEnabled()) {
                                SLog.v(TAG, "lastSelectedItemFromStorage, skip invalid data of " + boundItem.fontKey);
                            }
                            boundItem = null;
                        }
                    }
                }
                if (boundItem != null) {
                    selectedName.postValue(boundItem.fontKey);
                    if (SLog.isEnabled()) {
                        SLog.e(TAG, "loadLastSelectedItem, post selected item.");
                    }
                } else {
                    // Read on the IO thread before posting. If a skin path is set but its folder
                    // lacks fonts.pb, the choice is kept and observers are only told something
                    // changed.
                    final boolean useSystemDefault = TextUtils.isEmpty(FontStorage.getInstance().getInUseSkinFontPath());
                    IMEThread.post(IMEThread.ID.UI, new Runnable() {
                        @Override
                        public void run() {
                            if (useSystemDefault) {
                                // Resets the stored choice so later calls to getLastSelectedName
                                // and getTypeface agree with what is published.
                                setLastSelectedName("default_keyboard_font");
                                selectedName.setValue("default_keyboard_font");
                                selectedChanged.setValue(true);
                                if (SLog.isEnabled()) {
                                    SLog.e(TAG, "loadLastSelectedItem, force to use system default one.");
                                }
                            } else {
                                selectedChanged.setValue(true);
                            }
                        }
                    }, "FontStorage:loadLastSelectedItem:ui");
                }
            }
        }, "FontStorage:loadLastSelectedItem:io");
        if (SLog.isEnabled()) {
            SLog.e(TAG, "loadLastSelectedItem, selected one return.");
        }
        // Returned at once, before the IO lookup has run; observers see the name only when it is
        // posted.
        return selectedName;
    }

    @WorkerThread
    private FontBoundItem getInUseSkinFont() {
        String skinFont = getInUseSkinFontPath();
        if (!TextUtils.isEmpty(skinFont)) {
            try {
                // The skin font path is treated as a directory here and is accepted only when it
                // contains a fonts.pb file.
                File file = new File(skinFont, infoFileName);
                if (file.exists()) {
                    return new FontBoundItem(skinFont, "", "//todo", false);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                if (SLog.isEnabled()) {
                    SLog.d(TAG, "getInUseSkinFont, exception with " + skinFont + ", " + e.getMessage());
                }
            }
        }
        return null;
    }

    @WorkerThread
    private FontBoundItem findInDownloadedDir(String name) {
        try {
            File file = getFontDataFile();
            File parent = file.getParentFile();
            // Lists folder names in the download directory; a null listing is handled in
            // findMatchingFont.
            String[] names = parent.list();
            return findMatchingFont(names, name, false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    @WorkerThread
    private static FontBoundItem findInAssets(String name) {
        try {
            // Searches the names directly under the "fonts" asset folder.
            return findMatchingFont(assetManager.list(downloadDirName), name, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    @WorkerThread
    private static FontBoundItem findMatchingFont(String[] names, String target, boolean fromAssets) {
        // Returns a new item for the first exact name match; a null listing or no match gives
        // null.
        if (names != null) {
            for (String name : names) {
                if (TextUtils.equals(name, target)) {
                    return newBoundItem(name, "", fromAssets);
                }
            }
        }
        return null;
    }

    @WorkerThread
    private static FontBoundItem newBoundItem(String name, String url, boolean fromAssets) {
        return new FontBoundItem(name, url, "", fromAssets);
    }

    /**
     * Please note that this method will check both font file and its .md5.
     */
    @WorkerThread
    public final boolean hasDataInDownloadedDir(String name) {
        // Any failure while locating the folder counts as no data, rather than throwing.
        try {
            File dir = FileUtils.getStorageDir(context, downloadDirName);
            File fontDir = new File(dir, name);
            return isFontComplete(fontDir);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (SLog.isEnabled()) {
                SLog.d(TAG, "hasDataInDownloadedDir, exception " + e.getMessage());
            }
            return false;
        }
    }

    @WorkerThread
    private static boolean isFontComplete(File fontDir) {
        // Walks the listing in order. A font file computes "<digest>.md5" and succeeds if a .md5
        // seen earlier had that name; a .md5 file succeeds if it equals the digest name already
        // computed, otherwise it is remembered. For "a.ttf" and "D.md5", where D is a.ttf's
        // digest, either listing order returns true. With a wrong or missing .md5 the result is
        // false.
        if (fontDir.exists()) {
            String[] names = fontDir.list();
            if (names != null) {
                // Starts as "None" so no real digest name can match before a .md5 file has been
                // seen.
                String checksumNameInList = "None";
                String checksumNameCalculated = null;
                for (String name : names) {
                    if (isFontFile(name)) {
                        checksumNameCalculated = FileUtils.getFileMd5(FileUtils.joinPath(new String[]{fontDir.getAbsolutePath(), name}));
                        checksumNameCalculated += ".md5";
                        if (TextUtils.equals(checksumNameInList, checksumNameCalculated)) {
                            return true;
                        }
                        continue;
                    }
                    if (name.endsWith(".md5")) {
                        if (TextUtils.equals(name, checksumNameCalculated)) {
                            return true;
                        } else {
                            checksumNameInList = name;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static boolean isFontFile(String name) {
        // Case-insensitive, so "Font.TTF" and "x.otf" both count.
        name = name.toLowerCase();
        return name.endsWith(".ttf") || name.endsWith(".otf");
    }

    /**
     * Delete the downloaded font folder and notify observers.
     *
     * @param context the context used to locate the download folder
     * @param item    the name of the font folder to delete
     * @return true if no exception happened, false otherwise
     */
    public final boolean deleteDownloadedFont(Context context, String item) {
        try {
            File dir = FileUtils.getStorageDir(context, FontStorage.downloadDirName);
            File fontDir = new File(dir, item);
            // Deletes the whole folder, including the font file and its .md5.
            FileUtils.deleteRecursively(fontDir);
            // setValue must run on the main thread, so this method has to be called there.
            deletedFontLive.setValue(item);
            return true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (SLog.isEnabled()) {
                SLog.d(TAG, "hasDataInDownloadedDir, exception " + e.getMessage());
            }
            return false;
        }
    }

    public final String getDownloadedFontPath(String name) {
        try {
            // Builds root/fonts/name without checking that the folder exists; returns "" when the
            // root cannot be resolved.
            String root = FileUtils.getRootDir(this.context).getAbsolutePath();
            root = FileUtils.joinPath(new String[]{root, downloadDirName, name});
            return root;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (SLog.isEnabled()) {
                SLog.d(TAG, "getDownloadedFontPath, invalid sdcard path for font " + name);
            }
            return "";
        }
    }

    /**
     * Load font for keyboard. It will try load the last selected item first,
     * and will fallback to system default if the font file is missing or corrupted.
     **/
    @WorkerThread
    @NonNull
    public final Typeface getTypeface(boolean bold) {
        String fontName = getLastSelectedName();
        // A name starting with the path separator is a skin font path saved by the updater and is
        // loaded directly as a font file.
        if (fontName != null && fontName.startsWith(File.separator)) {
            return loadTypeface(new File(fontName), bold);
        }
        if ("default_keyboard_font".equals(fontName)) {
            return applyBold(Typeface.SANS_SERIF, bold);
        }
        // Otherwise the name is a downloaded folder; the first .ttf or .otf file in listing order
        // is loaded.
        String path = getDownloadedFontPath(fontName);
        File dir = new File(path);
        if (dir.exists()) {
            String[] list = dir.list();
            if (list != null) {
                for (String name : list) {
                    if (SLog.isEnabled()) {
                        SLog.i(TAG, "loadTypeface, " + getLastSelectedName() + ", " + name);
                    }
                    if (isFontFile(name)) {
                        return loadTypeface(new File(dir, name), bold);
                    }
                }
            }
        }
        // A missing folder, an empty listing or no font file all fall back to sans serif.
        return applyBold(Typeface.SANS_SERIF, bold);
    }

    @NonNull
    @WorkerThread
    private static Typeface loadTypeface(File ttf, boolean bold) {
        try {
            // createFromFile throws for an invalid or unreadable file, which leads to the
            // sans-serif fallback.
            return applyBold(Typeface.createFromFile(ttf), bold);
        } catch (Exception e) { // Exception will thrown if the font is invalid
            if (SLog.isEnabled()) {
                SLog.d(TAG, "Failed to load custom font from skin, err = " + e.getMessage());
            }

            return applyBold(Typeface.SANS_SERIF, bold);
        }
    }

    /**
     * Load typeface from the given path, or fall back to {@link #getTypeface} if the path is empty.
     */
    @WorkerThread
    public final Typeface getTypefaceForPath(String fontPath, boolean bold) {
        // An empty path means no specific font was given, so the current selection is used through
        // getTypeface.
        if (StringUtils.isEmpty(fontPath)) {
            return getTypeface(bold);
        }
        return loadTypeface(new File(fontPath), bold);
    }

    @NonNull
    @WorkerThread
    private static Typeface applyBold(Typeface original, boolean bold) {
        // Asks the platform for a bold style of the same family; when bold is false, the original
        // is returned untouched.
        return bold ? Typeface.create(original, Typeface.BOLD) : original;
    }
}
