package com.soldelio.keyboard.views.keyboard.storage;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.soldelio.athena.AthenaHelper;
import com.soldelio.debug.SLog;
import com.soldelio.http.toolbox.RequestUtil;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.views.keyboard.KeyboardLayout;
import com.soldelio.keyboard.views.keyboard.KeyboardLayoutSet;
import com.soldelio.multilanguage.Language;
import com.soldelio.network.Response;
import com.soldelio.networkutils.speed.NetWorkConfigStorage;
import com.soldelio.thread.IMEThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import soldelio.common.Athena;
import soldelio.keyboard.KeyboardOuterClass;

/**
 * Where the keyboard layouts come from. A language's layout set (a KeyboardOuterClass.Keyboard
 * message holding its planes and named layouts) is read from the files directory
 * (keyboard_layouts/&lt;token&gt;.protostr), or else from the bundled asset
 * keyboard/&lt;token&gt;.protostr, and kept in memory. When a language has no local set, it is fetched
 * from the server (an Athena request named "keyboard_layout" with the token and saved version; the
 * answer's down streams carry the Keyboard messages), saved on the FILE thread, and loaded.
 * KeyboardLayout is the layout of the set whose name is the language's layout ident code.
 */
public class KeyboardLayoutSetStorage {
    public static final String TAG = "KeyboardLayoutSetStorage";
    private static final String DIR = "keyboard_layouts";
    private static final String ASSET_DIR = "keyboard";
    private static final String SUFFIX = ".protostr";
    /** Athena request name for layout sets. */
    static final String REQUEST_NAME = "keyboard_layout";

    private static volatile KeyboardLayoutSetStorage instance;
    /** Loaded sets by token. */
    private static final Map<String, KeyboardLayoutSet> loadedSets = new HashMap<>();

    /** All layouts of one language's set, by layout name (for the layout chooser). */
    public static final class AllKeyboardLayoutInfo {
        public final Language language;
        public final Map<String, KeyboardLayout> layoutMap;

        public AllKeyboardLayoutInfo(Language language, Map<String, KeyboardLayout> layoutMap) {
            this.language = language;
            this.layoutMap = layoutMap;
        }
    }

    private KeyboardLayoutSetStorage() {
    }

    public static KeyboardLayoutSetStorage getInstance() {
        if (instance == null) {
            synchronized (KeyboardLayoutSetStorage.class) {
                if (instance == null) {
                    instance = new KeyboardLayoutSetStorage();
                }
            }
        }
        return instance;
    }

    public static void trace(String where) {
        SLog.trace(TAG, where);
    }

    /** The storage token of a language's layout set. */
    public static String getToken(Language language) {
        if (language == null) {
            return "";
        }
        return TextUtils.isEmpty(language.tag) ? language.languageCode : language.tag;
    }

    /** The name of the layout the language uses within its set (its layout ident's code). */
    @Nullable
    public static String getLayoutName(Language language) {
        if (language == null) {
            return null;
        }
        soldelio.keyboard.MultiLanguage.LayoutIdent ident = language.getLayoutIdent();
        return ident == null ? null : ident.code;
    }

    /** Forgets the loaded sets; the next load reads the files again. */
    public static void reset() {
        synchronized (loadedSets) {
            loadedSets.clear();
        }
        KeyboardLayout.clearKeyboardCache();
    }

    private static Context context() {
        return IMEApplication.getAppContext();
    }

    private static File getLayoutDir() {
        File dir = new File(context().getFilesDir(), DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        return dir;
    }

    static File getLayoutFile(String token) {
        return new File(getLayoutDir(), token + SUFFIX);
    }

    private static boolean hasAsset(String token) {
        try {
            InputStream in = context().getAssets().open(ASSET_DIR + "/" + token + SUFFIX);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** True when the language has no layout set here yet (neither saved nor bundled). */
    public final boolean needsUpdate(Language language) {
        String token = getToken(language);
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return !getLayoutFile(token).exists() && !hasAsset(token);
    }

    /** Reads a language's set: the saved file first, then the bundled asset. */
    @WorkerThread
    @Nullable
    final KeyboardLayoutSet loadLayoutSet(String token, boolean reload) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        synchronized (loadedSets) {
            if (!reload && loadedSets.containsKey(token)) {
                return loadedSets.get(token);
            }
        }
        KeyboardOuterClass.Keyboard keyboard = null;
        File file = getLayoutFile(token);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                keyboard = KeyboardOuterClass.Keyboard.parseFrom(in);
            } catch (Exception e) {
                Log.w(TAG, "unreadable layout file " + file, e);
            }
        }
        if (keyboard == null) {
            try (InputStream in = context().getAssets().open(ASSET_DIR + "/" + token + SUFFIX)) {
                keyboard = KeyboardOuterClass.Keyboard.parseFrom(in);
            } catch (Exception e) {
                Log.i(TAG, "no layout set for " + token);
            }
        }
        if (keyboard == null) {
            return null;
        }
        KeyboardLayoutSet set;
        try {
            set = new KeyboardLayoutSet(token, keyboard);
        } catch (RuntimeException e) {
            Log.w(TAG, "invalid layout set " + token, e);
            return null;
        }
        synchronized (loadedSets) {
            loadedSets.put(token, set);
        }
        return set;
    }

    @Nullable
    private static KeyboardLayout pickLayout(@Nullable KeyboardLayoutSet set, Language language) {
        if (set == null) {
            return null;
        }
        String name = getLayoutName(language);
        KeyboardLayout first = null;
        for (KeyboardOuterClass.Layout layout : set.keyboard.layouts) {
            KeyboardLayout candidate = new KeyboardLayout(set, layout);
            if (first == null) {
                first = candidate;
            }
            if (name != null && name.equals(layout.name)) {
                return candidate;
            }
        }
        // A language whose layout is not in the set uses the set's first layout.
        return first;
    }

    /** The language's layout, loaded now on the calling thread (value null when there is none). */
    public final LiveData<KeyboardLayout> getLayout(Language language, boolean reload) {
        MutableLiveData<KeyboardLayout> data = new MutableLiveData<>();
        KeyboardLayout layout = pickLayout(loadLayoutSet(getToken(language), reload), language);
        data.postValue(layout);
        setNow(data, layout);
        return data;
    }

    private static <T> void setNow(MutableLiveData<T> data, T value) {
        try {
            data.setValue(value);
        } catch (IllegalStateException notMainThread) {
            // posted above
        }
    }

    /** Loads the language's layout on the FILE thread; remoteUpdated reads the files again. */
    public final LiveData<KeyboardLayout> loadKeyboardLayout(final Language language, final boolean remoteUpdated) {
        final MutableLiveData<KeyboardLayout> data = new MutableLiveData<>();
        IMEThread.post(IMEThread.ID.FILE, new Runnable() {
            @Override
            public void run() {
                data.postValue(pickLayout(loadLayoutSet(getToken(language), remoteUpdated), language));
            }
        }, "KeyboardLayoutSetStorage:loadKeyboardLayout");
        return data;
    }

    /** Every layout of the language's set, by layout name, delivered to target. */
    public final void loadAllKeyboardLayouts(final Language language,
                                             final MutableLiveData<AllKeyboardLayoutInfo> target) {
        IMEThread.post(IMEThread.ID.FILE, new Runnable() {
            @Override
            public void run() {
                Map<String, KeyboardLayout> map = new LinkedHashMap<>();
                KeyboardLayoutSet set = loadLayoutSet(getToken(language), false);
                if (set != null) {
                    for (KeyboardOuterClass.Layout layout : set.keyboard.layouts) {
                        map.put(layout.name, new KeyboardLayout(set, layout));
                    }
                }
                target.postValue(new AllKeyboardLayoutInfo(language, map));
            }
        }, "KeyboardLayoutSetStorage:loadAllKeyboardLayouts");
    }

    /* ---- server ---- */

    public final LiveData<Response<Athena.Enc>> fetchRemoteKeyboard(Language language) {
        List<Language> languages = new ArrayList<>(1);
        languages.add(language);
        return fetchRemoteKeyboards(languages);
    }

    /** Asks the server for the layout sets of the languages (token and saved version each). */
    public final LiveData<Response<Athena.Enc>> fetchRemoteKeyboards(List<Language> languages) {
        List<String> names = new ArrayList<>();
        List<Integer> versions = new ArrayList<>();
        for (Language language : languages) {
            String token = getToken(language);
            if (!TextUtils.isEmpty(token)) {
                names.add(REQUEST_NAME + ":" + token);
                versions.add(getLayoutFile(token).exists() ? 1 : 0);
            }
        }
        try {
            Context ctx = context();
            byte[] body = AthenaHelper.encodeUpStreamList(names, versions);
            return RequestUtil.protobufResourceWithBody(AthenaHelper.buildInfo(ctx), body,
                    Volley.getCachedQueue(ctx), Athena.Enc.parser());
        } catch (Exception e) {
            Log.w(TAG, "fetchRemoteKeyboards failed", e);
            MutableLiveData<Response<Athena.Enc>> failed = new MutableLiveData<>();
            failed.postValue(Response.<Athena.Enc>error(String.valueOf(e.getMessage())));
            return failed;
        }
    }

    /** Saves the layout sets of a server answer; each is filed under the language it names. */
    @WorkerThread
    final void saveRemoteKeyboards(@NonNull Athena.Enc enc, @NonNull List<Language> languages) {
        Athena.DownStreamBody body = AthenaHelper.decodeDownStream(enc);
        if (body == null || body.downStreams_ == null) {
            Log.w(TAG, "no layout sets in the answer");
            return;
        }
        for (Athena.DownStream stream : body.downStreams_) {
            if (stream == null || stream.data_ == null || stream.data_.isEmpty()) {
                continue;
            }
            KeyboardOuterClass.Keyboard keyboard;
            try {
                keyboard = KeyboardOuterClass.Keyboard.parseFrom(stream.data_);
            } catch (IOException e) {
                Log.w(TAG, "bad layout set in the answer", e);
                continue;
            }
            String token = null;
            for (Language language : languages) {
                String t = getToken(language);
                if (t.equals(keyboard.name) || languages.size() == 1) {
                    token = t;
                    break;
                }
            }
            if (token == null) {
                token = keyboard.name;
            }
            if (!TextUtils.isEmpty(token)) {
                saveLayoutSet(token, keyboard);
            }
        }
    }

    @WorkerThread
    final void saveRemoteKeyboard(@NonNull Language language, @NonNull Athena.Enc enc) {
        List<Language> languages = new ArrayList<>(1);
        languages.add(language);
        saveRemoteKeyboards(enc, languages);
    }

    /** Writes a set through a temporary file and forgets the loaded copy. */
    @WorkerThread
    public final boolean saveLayoutSet(String token, KeyboardOuterClass.Keyboard keyboard) {
        File file = getLayoutFile(token);
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            keyboard.writeTo(out);
        } catch (IOException e) {
            Log.w(TAG, "cannot save " + file, e);
            tmp.delete();
            return false;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            return false;
        }
        synchronized (loadedSets) {
            loadedSets.remove(token);
        }
        return true;
    }

    /** Debug tool: asks for the network speed-test configuration again. */
    public final void requestSpeedTestConfig() {
        NetWorkConfigStorage.getInstance().requestConfig();
    }
}
