package com.soldelio.skin2.storage;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.soldelio.ime.IMEApplicationContext;
import com.soldelio.skin.CustomSkinButtonRepository;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin.SkinPersistentRepository;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.skin2.model.SkinViewCollectionItem;
import com.soldelio.skin2.model.SkinViewCollectionList;
import com.soldelio.skin2.model.SkinViewEntity;
import com.soldelio.skin2.model.SkinViewItem;
import com.soldelio.skin2.model.SkinViewTitle;
import com.soldelio.skin2.upgrade.Helper;
import com.soldelio.skin2.upgrade.SkinUpgrade;
import com.soldelio.ui.skinui.custom.btnskin.SkinButtonItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import soldelio.keyboard.Skin;

/**
 * Where skins live and how they are read.
 *
 * <p>A skin is a package file "&lt;id&gt;.ssf" (a zip): built-in ones in the assets under
 * "builtintheme/", downloaded ones in the theme directory (external "Theme" files dir, or
 * files/.theme/download). Before use a package is unpacked into files/skins/&lt;id&gt;/. The
 * unpacked directory holds "skin.pb", a serialized {@link Skin.AllSkinCollection} whose image
 * names are files of the same directory. A package without skin.pb but with the legacy
 * phoneSkin.ini/phoneTheme.ini is converted by {@link SkinUpgrade} and skin.pb is written.</p>
 *
 * <p>It also keeps the online list caches the view models fill, and the local theme list.</p>
 */
public class SkinStorage {
    public static final String TAG = "SkinStorage";

    public static final String SKIN_FILE = "skin.pb";
    public static final String PACKAGE_SUFFIX = ".ssf";
    public static final String BUILTIN_ASSET_DIR = "builtintheme";
    private static final String UNPACK_DIR = "skins";
    private static final String[] BUILTIN_IDS = {"White2_0", "Dark2_0", "Dark2_1", "Blue", "1001001042", "1001001054",
            "White", "Dark", "Light"};
    /** Built-ins shown in the local list; White, Dark and Light are the legacy names of the first ones. */
    private static final String[] LISTED_BUILTIN_IDS = {"White2_0", "Dark2_0", "Dark2_1", "Blue", "1001001042", "1001001054"};
    private static final String[] IMAGE_SUFFIXES = {".png", ".jpg", ".webp"};

    private static volatile SkinStorage instance;

    public final Context context;
    /**
     * The request helpers (ProtoApiUtil) take the context; callers name it after the request.
     */
    public final Context homeUrl;
    public final Context api;
    public final Context apiService;
    public final Context requestUrl;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /* online list caches, filled by the view models' saveCallResult */
    public volatile String homeTitle = "";
    public final Map<String, String> nameById = new ConcurrentHashMap<>();
    public final Map<String, List<SkinViewEntity>> homeEntities = new ConcurrentHashMap<>();
    public final Map<String, List<SkinViewEntity>> categorySkins = new ConcurrentHashMap<>();
    public final Map<String, String> categoryIcons = new ConcurrentHashMap<>();
    public final Map<String, List<SkinViewEntity>> cachedEntities = new ConcurrentHashMap<>();

    /* local theme list */
    public final List<SkinInfoModel> skinList = Collections.synchronizedList(new ArrayList<SkinInfoModel>());
    public final List<SkinInfoModel> sortedSkinList = new ArrayList<>();
    public final MutableLiveData<Boolean> skinListChanged = new MutableLiveData<>();
    public final MutableLiveData<String> filterSkinId = new MutableLiveData<>();

    /** Ids whose loaded package is kept in memory (the applied one). */
    private final Map<String, SkinPackage> loaded = new ConcurrentHashMap<>();
    private volatile String appliedSkin;
    private volatile String lastSkin;
    private volatile String current;

    public final LoadingRecorder loadingRecorder = new LoadingRecorder();
    public final List<String> loadingRecords = loadingRecorder.records;

    private SkinStorage(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.homeUrl = this.context;
        this.api = this.context;
        this.apiService = this.context;
        this.requestUrl = this.context;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (SkinStorage.class) {
                if (instance == null) {
                    instance = new SkinStorage(context);
                }
            }
        }
    }

    /** The storage; made with the application context when nobody called init yet. */
    public static SkinStorage getInstance() {
        if (instance == null) {
            init(IMEApplicationContext.getContext());
        }
        return instance;
    }

    /** Storage permission changed: the theme directory may be another one now. */
    public static void onPermissionGranted(Context context) {
        init(context);
        instance.loadSkinList();
    }

    /* ------------------------------------------------------------------------------------ */
    /* loading a skin package                                                                */

    /**
     * Loads the skin package of name off the main thread. The LiveData gets the package, or
     * null when the skin is missing or broken.
     */
    public final LiveData<SkinPackage> loadSkin(final String name, final String reason) {
        final MutableLiveData<SkinPackage> data = new MutableLiveData<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SkinPackage result = null;
                String error = null;
                try {
                    result = loadPackage(name);
                } catch (Exception e) {
                    error = e.toString();
                    Log.w(TAG, "loadSkin " + name + " failed", e);
                }
                loadingRecorder.record(name, reason, result != null, error);
                data.postValue(result);
            }
        });
        return data;
    }

    /**
     * Synchronous load: unpack when needed, read skin.pb (converting a legacy theme first).
     *
     * @throws IOException when the skin is missing or its files are broken
     */
    @WorkerThread
    public final SkinPackage loadPackage(String name) throws IOException {
        if (TextUtils.isEmpty(name)) {
            throw new IOException("empty skin name");
        }
        File dir = getSkinDir(name);
        File skinFile = new File(dir, SKIN_FILE);
        // A package downloaded again after it was unpacked replaces the unpacked files.
        File packageFile = findPackageFile(name);
        if (packageFile != null && dir.exists() && packageFile.lastModified() > dir.lastModified()
                && (!skinFile.isFile() || packageFile.lastModified() > skinFile.lastModified())) {
            deleteRecursively(dir);
        }
        if (!skinFile.isFile() && !SkinUpgrade.isLegacySkinDir(dir)) {
            unpack(name);
        }
        Skin.AllSkinCollection collection = readCollection(dir, name);
        SkinPackage skinPackage = SkinPackage.create(collection, dir.getAbsolutePath(), name);
        loaded.put(name, skinPackage);
        return skinPackage;
    }

    /** Reads dir/skin.pb, or converts a legacy theme in dir and writes skin.pb. */
    @WorkerThread
    public static Skin.AllSkinCollection readCollection(File dir, String name) throws IOException {
        File skinFile = new File(dir, SKIN_FILE);
        if (skinFile.isFile()) {
            InputStream in = new FileInputStream(skinFile);
            try {
                Skin.AllSkinCollection collection = Skin.AllSkinCollection.parseFrom(in);
                if (collection.getStatusCount() == 0) {
                    throw new IOException("skin " + name + " has no skins");
                }
                return collection;
            } finally {
                in.close();
            }
        }
        Skin.AllSkinCollection upgraded = SkinUpgrade.upgrade(dir, name);
        if (upgraded == null) {
            throw new IOException("skin " + name + " not found in " + dir);
        }
        OutputStream out = new FileOutputStream(skinFile);
        try {
            upgraded.writeTo(out);
        } finally {
            out.close();
        }
        return upgraded;
    }

    /** Unpacks the package of name (built-in asset or downloaded file) into its skin dir. */
    @WorkerThread
    private void unpack(String name) throws IOException {
        File root = getUnpackRoot();
        File file = findPackageFile(name);
        if (file != null) {
            try {
                SkinExtractor.unpackFile(name, file, root);
            } catch (RuntimeException e) {
                throw new IOException("broken skin package " + file, e);
            }
            return;
        }
        if (isBuiltin(name)) {
            InputStream in = null;
            try {
                in = context.getAssets().open(BUILTIN_ASSET_DIR + "/" + name + PACKAGE_SUFFIX);
                SkinExtractor.unpackStream(name, in, root);
            } catch (RuntimeException e) {
                throw new IOException("broken built-in skin " + name, e);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            return;
        }
        throw new IOException("skin package " + name + " not found");
    }

    public final File getUnpackRoot() {
        File root = new File(context.getFilesDir(), UNPACK_DIR);
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    public final File getSkinDir(String name) {
        return new File(getUnpackRoot(), name);
    }

    /** The theme directories, in the order ThemeUtils uses them. */
    public final List<File> getThemeDirs() {
        List<File> dirs = new ArrayList<>();
        if (hasStoragePermission()) {
            File ext = context.getExternalFilesDir("Theme");
            if (ext != null) {
                dirs.add(ext);
            }
        }
        dirs.add(new File(context.getFilesDir(), ".theme/download"));
        return dirs;
    }

    private boolean hasStoragePermission() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The downloaded package file of name, or null. */
    public final File findPackageFile(String name) {
        for (File dir : getThemeDirs()) {
            File f = new File(dir, name + PACKAGE_SUFFIX);
            if (f.isFile() && f.length() > 0) {
                return f;
            }
        }
        return null;
    }

    public static boolean isBuiltin(String name) {
        for (String id : BUILTIN_IDS) {
            if (id.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /* ------------------------------------------------------------------------------------ */
    /* what is stored                                                                         */

    public final boolean isDownloaded(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return isBuiltin(name) || findPackageFile(name) != null
                || new File(getSkinDir(name), SKIN_FILE).isFile();
    }

    public final boolean isLocal(String name) {
        return isDownloaded(name);
    }

    public static boolean isSkinStored(String name) {
        return instance != null && instance.isDownloaded(name);
    }

    /** Stored here (built-in, downloaded or unpacked); withBuiltin=false leaves built-ins out. */
    public static boolean hasSkin(String name, boolean withBuiltin) {
        if (instance == null || TextUtils.isEmpty(name)) {
            return false;
        }
        if (isBuiltin(name)) {
            return withBuiltin;
        }
        return instance.isDownloaded(name);
    }

    /** A skin installed from a theme APK (package theme.soldelio.u&lt;id&gt;). */
    public static boolean isPackageSkin(String name, boolean checkFile) {
        if (instance == null || TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            instance.context.getPackageManager().getPackageInfo("theme.soldelio.u" + name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return !checkFile || instance.findPackageFile(name) != null;
    }

    /** Drops the in-memory package of name (not the files). */
    public final void releaseSkin(String name) {
        if (name != null && !name.equals(current)) {
            loaded.remove(name);
        }
    }

    /**
     * Deletes a downloaded skin: its package file (path, or the one found by name), preview and
     * unpacked directory. Built-in skins are not deleted.
     */
    public final boolean deleteSkin(String name, String path) {
        if (TextUtils.isEmpty(name) || isBuiltin(name)) {
            return false;
        }
        loaded.remove(name);
        boolean deleted = false;
        File file = !TextUtils.isEmpty(path) ? new File(path) : findPackageFile(name);
        if (file != null && file.isFile()) {
            deleted = file.delete();
            File parent = file.getParentFile();
            for (String suffix : IMAGE_SUFFIXES) {
                new File(parent, name + suffix).delete();
            }
        }
        File dir = getSkinDir(name);
        if (dir.exists()) {
            deleteRecursively(dir);
            deleted = true;
        }
        if (deleted) {
            synchronized (skinList) {
                for (int i = skinList.size() - 1; i >= 0; i--) {
                    if (name.equals(skinList.get(i).title)) {
                        skinList.remove(i);
                    }
                }
            }
        }
        return deleted;
    }

    private static void deleteRecursively(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursively(c);
            }
        }
        f.delete();
    }

    public final void setAppliedSkin(String name) {
        appliedSkin = name;
        current = name;
    }

    public final String getAppliedSkin() {
        return appliedSkin;
    }

    public final void saveLastSkin(String name) {
        lastSkin = name;
        current = name;
    }

    public final void updateCurrentSkin(String name) {
        current = name;
    }

    /** null: no skin is pinned as current for the online lists. */
    public final void setCurrent(String name) {
        current = name;
    }

    public final String getCurrent() {
        return current;
    }

    /* ------------------------------------------------------------------------------------ */
    /* key-button packs of the custom theme editor                                           */

    /** The editor's button list; SkinStorage$2 fills it. */
    public final MutableLiveData<List<SkinButtonItem>> buttons = new MutableLiveData<>();
    /** The last button list of the server (kept in {@link #getButtonInfoFile()}). */
    public volatile CustomSkinButtonRepository.ButtonInfo buttonInfo;
    /** Set when buttonInfo holds packs the list does not show yet. */
    public volatile boolean repositoryChanged = true;

    public final File getButtonsDir() {
        File dir = new File(context.getFilesDir(), "custom_buttons");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Downloaded zip of a button pack of the custom editor (LoadBtnResRunnable unpacks it). */
    public final String getButtonPath(String name) {
        return new File(getButtonsDir(), name).getAbsolutePath();
    }

    public final File getButtonInfoFile() {
        return new File(getButtonsDir(), "buttons.pb");
    }

    /* ------------------------------------------------------------------------------------ */
    /* local theme list                                                                       */

    /** Rebuilds the local list (built-in, then downloaded) and tells observers. */
    @WorkerThread
    public final void loadSkinList() {
        List<SkinInfoModel> list = new ArrayList<>();
        for (String id : LISTED_BUILTIN_IDS) {
            SkinInfoModel m = new SkinInfoModel();
            m.id = id;
            m.localId = id;
            m.title = id;
            m.name = id;
            m.skinId = id;
            m.skinName = id;
            m.type = "0";
            m.builtIn = true;
            m.previewPath = id + ".png";
            m.filePath = BUILTIN_ASSET_DIR + "/" + id + PACKAGE_SUFFIX;
            list.add(m);
        }
        for (File dir : getThemeDirs()) {
            File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                String n = f.getName();
                if (!n.endsWith(PACKAGE_SUFFIX) || f.length() == 0) {
                    continue;
                }
                String id = n.substring(0, n.length() - PACKAGE_SUFFIX.length());
                if (isBuiltin(id)) {
                    continue;
                }
                SkinInfoModel m = new SkinInfoModel();
                m.id = id;
                m.localId = id;
                m.title = id;
                m.name = id;
                m.skinId = id;
                m.skinName = id;
                m.type = (id.startsWith("custom") || id.startsWith("DIYTheme_")) ? "2" : "1";
                m.removable = true;
                m.filePath = f.getAbsolutePath();
                m.dirPath = dir.getAbsolutePath();
                m.lastModified = new Date(f.lastModified());
                m.date = m.lastModified;
                for (String suffix : IMAGE_SUFFIXES) {
                    File preview = new File(dir, id + suffix);
                    if (preview.isFile()) {
                        m.previewPath = preview.getAbsolutePath();
                        break;
                    }
                }
                if (!list.contains(m)) {
                    list.add(m);
                }
            }
        }
        synchronized (skinList) {
            skinList.clear();
            skinList.addAll(list);
        }
        skinListChanged.postValue(true);
    }

    /** Sets the filter (null clears it) and reloads the list off the main thread. */
    public final void loadSkins(final String filter) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            filterSkinId.setValue(filter);
        } else {
            filterSkinId.postValue(filter);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                loadSkinList();
            }
        });
    }

    public final void sort(Comparator<SkinInfoModel> comparator) {
        synchronized (skinList) {
            sortedSkinList.clear();
            sortedSkinList.addAll(skinList);
        }
        Collections.sort(sortedSkinList, comparator);
    }

    /** Built-in first, then newest first. */
    public class SortComparator implements Comparator<SkinInfoModel> {
        @Override
        public int compare(SkinInfoModel a, SkinInfoModel b) {
            boolean ab = "0".equals(a.type);
            boolean bb = "0".equals(b.type);
            if (ab != bb) {
                return ab ? -1 : 1;
            }
            long at = a.lastModified == null ? 0 : a.lastModified.getTime();
            long bt = b.lastModified == null ? 0 : b.lastModified.getTime();
            return at == bt ? 0 : (at > bt ? -1 : 1);
        }
    }

    /* ------------------------------------------------------------------------------------ */
    /* online lists                                                                          */

    public final LiveData<List<SkinViewEntity>> getHomeData(String key) {
        return constant(homeEntities.get(key));
    }

    public final LiveData<List<SkinViewEntity>> getSkins(String key) {
        return constant(categorySkins.get(key));
    }

    public final LiveData<List<SkinViewEntity>> load(String key) {
        return constant(cachedEntities.get(key));
    }

    private static LiveData<List<SkinViewEntity>> constant(List<SkinViewEntity> value) {
        MutableLiveData<List<SkinViewEntity>> data = new MutableLiveData<>();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
        return data;
    }

    /** One online skin as a grid item. */
    public static SkinViewItem toViewItem(SkinPersistentRepository.SkinItem skin, String category,
                                          Class<? extends SkinViewItem> type) {
        SkinViewItem item;
        try {
            item = type == null ? new SkinViewItem() : type.newInstance();
        } catch (Exception e) {
            item = new SkinViewItem();
        }
        item.id = skin.name;
        item.skinId = skin.name;
        item.serverId = skin.name;
        item.name = skin.name;
        item.title = skin.name;
        item.previewUrl = skin.previewUrl;
        item.packageName = TextUtils.isEmpty(skin.thumbnailUrl) ? skin.previewUrl : skin.thumbnailUrl;
        item.downloadUrl = skin.downloadUrl;
        item.sourceUrl = skin.downloadUrl;
        item.category = category;
        item.isHot = skin.isHot;
        if (instance != null && skin.name != null) {
            instance.nameById.put(skin.name, skin.name);
        }
        return item;
    }

    public static void fillSkins(List<SkinViewEntity> list, List<SkinPersistentRepository.SkinItem> skins,
                                 String category) {
        if (skins == null) {
            return;
        }
        for (SkinPersistentRepository.SkinItem skin : skins) {
            if (skin != null && !skin.isHidden) {
                list.add(toViewItem(skin, category, SkinViewItem.class));
            }
        }
    }

    /** A collection row: its items become blank-titled collection items. */
    public static void appendEntities(List<SkinViewEntity> list, SkinPersistentRepository.SkinCollectionList collection) {
        if (collection == null) {
            return;
        }
        List<SkinViewCollectionItem> children = new ArrayList<>();
        for (SkinPersistentRepository.SkinCollectionItem c : collection.items) {
            SkinViewCollectionItem child = new SkinViewCollectionItem();
            child.title = c.title;
            child.subtitle = c.title;
            child.packageName = c.imageUrl;
            children.add(child);
        }
        list.add(new SkinViewCollectionList(collection.collectionName, children,
                collection.description, collection.total));
    }

    public static void addHeaderItems(List<SkinViewEntity> list, SkinPersistentRepository.SkinCollectionList header) {
        if (header != null && header.items != null && !header.items.isEmpty()) {
            appendEntities(list, header);
        }
    }

    public static void addCategoryItems(List<SkinViewEntity> list, String title,
                                        List<SkinPersistentRepository.SkinItem> skins, boolean withTitle,
                                        Class<? extends SkinViewItem> type, String categoryId) {
        if (withTitle && !TextUtils.isEmpty(title)) {
            SkinViewTitle t = new SkinViewTitle();
            t.title = title;
            t.heading = title;
            t.caption = categoryId;
            t.moreLink = categoryId;
            t.count = skins == null ? 0 : skins.size();
            list.add(t);
        }
        if (skins == null) {
            return;
        }
        for (SkinPersistentRepository.SkinItem skin : skins) {
            if (skin != null && !skin.isHidden) {
                list.add(toViewItem(skin, categoryId, type));
            }
        }
    }

    /** The "more" entry of a category: a blank collection item pointing at the category. */
    public static void addCategoryMore(List<SkinViewEntity> list, String more, String categoryId) {
        if (TextUtils.isEmpty(more)) {
            return;
        }
        SkinViewCollectionItem item = SkinViewCollectionItem.create(more);
        item.packageName = categoryId;
        list.add(item);
    }

    /**
     * Puts the locally stored skins of the category key before the online ones.
     */
    public final void loadLocalSkins(List<SkinViewEntity> out, String key, String prefix, boolean downloadedOnly,
                                     Class<? extends SkinViewItem> type, String categoryId) {
        synchronized (skinList) {
            for (SkinInfoModel m : skinList) {
                if (downloadedOnly && "0".equals(m.type)) {
                    continue;
                }
                if (!TextUtils.isEmpty(prefix) && (m.title == null || !m.title.startsWith(prefix))) {
                    continue;
                }
                SkinViewItem item;
                try {
                    item = type == null ? new SkinViewItem() : type.newInstance();
                } catch (Exception e) {
                    item = new SkinViewItem();
                }
                item.id = m.title;
                item.skinId = m.title;
                item.name = m.name;
                item.title = m.name;
                item.category = categoryId;
                item.packageName = m.previewPath == null ? null : "file://" + m.previewPath;
                out.add(item);
            }
        }
    }

    /* ------------------------------------------------------------------------------------ */

    /** Last loads, kept for crash reports and the tool box. */
    public static class LoadingRecorder {
        private static final int MAX = 20;
        final List<String> records = new LinkedList<>();

        synchronized void record(String name, String reason, boolean ok, String error) {
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
            records.add(time + " " + name + " (" + reason + ") " + (ok ? "ok" : "failed " + error));
            while (records.size() > MAX) {
                records.remove(0);
            }
        }

        public static String dump(List<String> records) {
            StringBuilder sb = new StringBuilder("\nskin loads:\n");
            if (records != null) {
                synchronized (records) {
                    for (String r : new ArrayList<>(records)) {
                        sb.append(r).append('\n');
                    }
                }
            }
            return sb.toString();
        }

        public static String toLogString(LoadingRecorder recorder) {
            if (recorder == null) {
                return "";
            }
            synchronized (recorder) {
                return dump(recorder.records);
            }
        }
    }

    /** The list the custom editor's button repository reloads (unused before it exists). */
    @MainThread
    static boolean isBuiltinName(String name) {
        return Helper.isBuiltinSkinName(name);
    }
}
