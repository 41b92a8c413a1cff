package com.soldelio.sound.service;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import com.soldelio.sound.SoundPersistentRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where key-click sound packs live.
 * <ul>
 * <li>Built-in packs: assets "sound/bundles/&lt;name&gt;/&lt;code&gt;.ogg", position info in
 * "sound/bundles/&lt;name&gt;/position" (optional).</li>
 * <li>Downloaded packs: &lt;rootPath&gt;/bundles/&lt;name&gt;/&lt;code&gt;.ogg and
 * &lt;rootPath&gt;/bundles/&lt;name&gt;.position.</li>
 * <li>A skin may ship its own sounds in "&lt;skin dir&gt;/sound/"; they are used while that
 * skin is applied.</li>
 * </ul>
 */
public class SoundStorage {
    public static final String TAG = "SoundStorage";
    public static final String DEFAULT_BUNDLE = "default";
    private static final String ASSET_ROOT = "sound/bundles";
    private static final String BUNDLES = "bundles";
    private static final String POSITION_SUFFIX = ".position";

    public static AssetManager assetManager;
    private static volatile SoundStorage instance;

    public final Context context;
    public final String rootPath;
    /** Sounds of the applied skin ("" when it ships none). */
    public volatile String skinSoundPath = "";

    private SoundStorage(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        assetManager = this.context.getAssets();
        File root = new File(this.context.getFilesDir(), "sound");
        if (!root.exists()) {
            root.mkdirs();
        }
        rootPath = root.getAbsolutePath();
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (SoundStorage.class) {
                if (instance == null) {
                    instance = new SoundStorage(context);
                }
            }
        }
    }

    public static SoundStorage getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SoundStorage.init(context) not called");
        }
        return instance;
    }

    public static boolean isBuiltinBundle(String name) {
        return DEFAULT_BUNDLE.equals(name);
    }

    public static File getBundlesDir(String rootPath) {
        File dir = new File(rootPath, BUNDLES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public final File getPositionFile(String bundleName) {
        return new File(getBundlesDir(rootPath), bundleName + POSITION_SUFFIX);
    }

    /** Asset path of the sound code of a built-in bundle. */
    public final String getAssetPath(SoundBundle bundle, int code) {
        return ASSET_ROOT + "/" + bundle.name + "/" + code + ".ogg";
    }

    /**
     * File of the sound code of a downloaded bundle; while a skin with its own sounds is applied,
     * the skin's file when it has one for this code.
     */
    public final String getFilePath(SoundBundle bundle, int code) {
        if (!TextUtils.isEmpty(skinSoundPath)) {
            File skinSound = new File(skinSoundPath, code + ".ogg");
            if (skinSound.isFile()) {
                return skinSound.getAbsolutePath();
            }
        }
        return new File(new File(getBundlesDir(rootPath), bundle.name), code + ".ogg").getAbsolutePath();
    }

    /**
     * Loads the stored position info of bundle; when present (or for a built-in bundle) the
     * bundle becomes DATA_LOADED, else it is flagged for download.
     */
    public final void loadBundle(SoundBundle bundle) {
        if (bundle == null) {
            return;
        }
        InputStream in = null;
        try {
            if (bundle.builtIn) {
                try {
                    in = assetManager.open(ASSET_ROOT + "/" + bundle.name + "/position");
                } catch (IOException noPosition) {
                    in = null;
                }
            } else {
                File position = getPositionFile(bundle.name);
                File dir = new File(getBundlesDir(rootPath), bundle.name);
                if (position.isFile() && dir.isDirectory()) {
                    in = new FileInputStream(position);
                }
            }
            if (in != null) {
                bundle.setPositionInfo(SoundPersistentRepository.PositionInfo.parseFrom(in));
            } else if (bundle.builtIn) {
                bundle.setPositionInfo(null);
            } else {
                bundle.needDownload = true;
            }
        } catch (IOException e) {
            Log.w(TAG, "loadBundle " + bundle.name + " failed", e);
            bundle.needDownload = !bundle.builtIn;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Deletes a downloaded bundle (its directory and position file). */
    public final boolean deleteSound(Activity activity, String bundleName) {
        if (TextUtils.isEmpty(bundleName) || isBuiltinBundle(bundleName)) {
            return false;
        }
        File dir = new File(getBundlesDir(rootPath), new File(bundleName).getName());
        boolean deleted = deleteRecursively(dir);
        deleted |= getPositionFile(new File(bundleName).getName()).delete();
        return deleted;
    }

    private static boolean deleteRecursively(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursively(c);
            }
        }
        return f.delete();
    }

    /** Switches to the sounds of the skin whose current path is skinPath ("" when none). */
    public final void resetSkinSoundResource(String skinPath) {
        if (TextUtils.isEmpty(skinPath)) {
            skinSoundPath = "";
            return;
        }
        File dir = new File(skinPath, "sound");
        skinSoundPath = dir.isDirectory() ? dir.getAbsolutePath() : "";
    }

    /** Editors that take no typing feedback: none, or one without an input type. */
    public static boolean isRestrictedEditor(EditorInfo editorInfo, Context context) {
        return editorInfo == null || editorInfo.inputType == InputType.TYPE_NULL;
    }

    /** Whether key sounds play in this editor: not in restricted ones nor in password fields. */
    public static boolean getSoundForEditor(EditorInfo editorInfo, Context context) {
        if (isRestrictedEditor(editorInfo, context)) {
            return false;
        }
        int variation = editorInfo.inputType & InputType.TYPE_MASK_VARIATION;
        int cls = editorInfo.inputType & InputType.TYPE_MASK_CLASS;
        if (cls == InputType.TYPE_CLASS_TEXT
                && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)) {
            return false;
        }
        return !(cls == InputType.TYPE_CLASS_NUMBER
                && variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
