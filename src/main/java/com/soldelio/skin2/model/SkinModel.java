/*
 * Holds the app-wide current skin and persists the choice in the "skin_config" preferences.
 * loadSkin observes the package that SkinStorage delivers for a name. On every delivery it records
 * the name and status, moves currentPackage into previousPackage, republishes through
 * packageLiveData and can reset font and sound resources to the new skin path. The static helpers
 * keep a per-package use count under the key name + "_use" and read or write the saved status
 * without needing an instance.
 */
package com.soldelio.skin2.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.base.sp.SharedPreferencesLazyWriteBase;
import com.soldelio.base.sp.SharedPreferencesNamed;
import com.soldelio.debug.SLog;
import com.soldelio.fonts.FontStorage;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.sound.service.SoundStorage;

public class SkinModel extends AppLifetime {
    public static boolean debugEnabled = false;
    /** When set, SoldelioSkin.nextSkinName steps through the statuses in order instead of by time. */
    public static boolean sequentialMode = false;

    public static void setDebugEnabled(boolean debugEnabled) {
        SkinModel.debugEnabled = debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    private final SkinStorage storage;

    public String currentSkinName;
    public final MutableLiveData<SkinPackage> packageLiveData;
    public SkinPackage previousPackage = null;
    public SkinPackage currentPackage;

    @MainThread
    public SkinModel(SkinStorage storage) {
        this.storage = storage;

        // An unset preference falls back to "White2_0", and older names are mapped forward:
        // "Default" becomes "White", then "White" becomes "White2_0" and "Dark" becomes "Dark2_0";
        // any other name is kept, so a stored "Default" gives currentSkinName "White2_0".
        final String skinNameInPref = SharedPreferencesNamed.getInstance("skin_config").getString(
                "current", "White2_0");
        String skin = "Default".equals(skinNameInPref) ?
                "White" : skinNameInPref;
        this.currentSkinName = "White".equals(skin) ?
                "White2_0" : ("Dark".equals(skin) ? "Dark2_0" : skin);

        packageLiveData = new MutableLiveData<>();
    }

    @MainThread
    public final void saveCurrentSkin(String name, String status) {
        currentSkinName = name;
        // Both keys are written on every save, so the name and its status stay in step;
        // getSavedStatus reads the second one back.
        SharedPreferencesNamed.getInstance("skin_config").putString("current", name);
        SharedPreferencesNamed.getInstance("skin_config").putString("KEY_STATUS", status);
    }

    /**
     * Loading skin by {@link SkinStorage}. Skin package will be notified to
     * loading state livedata if loaded.
     *
     * @param name Skin name.
     */
    @MainThread
    public final void loadSkin(final String name, final boolean listenSkinChanged, final String caller) {
        LiveData<SkinPackage> data = storage.loadSkin(name, "loadSkin#" + caller);
        // The observer is bound to this model's lifecycle, so deliveries stop when that lifecycle
        // ends; each call adds another observer for the LiveData it gets back.
        data.observe(SkinModel.this, new Observer<SkinPackage>() {
            @Override
            public void onChanged(@Nullable SkinPackage skinPackageChanged) {
                if (skinPackageChanged != null) {
                    // For a default collection (priority 0) the current skins' label is saved as
                    // the name, otherwise the collection's name; the status saved is the current
                    // status's label from getSkinName.
                    saveCurrentSkin(skinPackageChanged.isDefaultCollection() ?
                            skinPackageChanged.getCurrentSkinsOrEmpty().label : skinPackageChanged.collection.name,
                            skinPackageChanged.getSkinName());
                }
                // A null package is still published, so observers of packageLiveData also see an
                // empty load, but nothing is persisted for it.
                previousPackage = currentPackage;
                currentPackage = skinPackageChanged;
                packageLiveData.setValue(currentPackage);

                if (listenSkinChanged && skinPackageChanged != null) {
                    final String path = skinPackageChanged.getCurrentPath();
                    if (!TextUtils.isEmpty(path)) {
                        if (SLog.isEnabled()) {
                            SLog.d("SkinModel", "checkToListenSkinChanged with " + path);
                        }
                        // A RuntimeException from either reset is only logged, so a delivery that
                        // arrives before those stores are ready still completes; if the font reset
                        // throws, the sound reset is skipped.
                        try {
                            FontStorage.getInstance().resetSkinResource(path);
                            SoundStorage.getInstance().resetSkinSoundResource(path);
                        } catch (RuntimeException e) {
                            // EventStorage is not ready yet
                            if (SLog.isEnabled()) {
                                SLog.debug("SkinModel",
                                        "Safely skip resetSkinResource() as EventStorage is not ready yet with " + path);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Increments the use count of a given skin package name
     *
     * @param packageName The given skin package name
     */
    @MainThread
    public static void incrementUseCount(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            String key = useKey(packageName);
            // A missing count reads as 0, so the first use stores 1, for example "pack" is counted
            // under "pack_use"; any Throwable leaves the count as it was.
            int cnt = SharedPreferencesNamed.getInstance("skin_config").getInt(key, 0);
            SharedPreferencesNamed.getInstance("skin_config").putInt(key, cnt + 1);
        } catch (Throwable tx) {
            // ignore
        }
    }

    /**
     * True while no skin has been chosen yet (none saved as current): the setup wizard then opens
     * the theme guide.
     */
    public static boolean needThemeGuide() {
        // Reads with an empty default, unlike the constructor's "White2_0", so only a name
        // actually stored counts as a chosen skin.
        return TextUtils.isEmpty(SharedPreferencesNamed.getInstance("skin_config").getString("current", ""));
    }

    /**
     * Returns the saved skin status.
     */
    public static String getSavedStatus() {
        return SharedPreferencesNamed.getInstance("skin_config")
                .getString("KEY_STATUS", "");
    }

    public final boolean hasPendingSkinChange() {
        if (currentPackage == null) {
            return false;
        }
        return currentPackage.isChanged();
    }

    @MainThread
    public static void clearUseCount(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            String key = useKey(packageName);
            SharedPreferencesLazyWriteBase preferences = SharedPreferencesNamed.getInstance("skin_config");
            // Removes the key from the preference cache directly and, only when it was present,
            // queues a null change for that key and schedules the lazy write, so a missing key
            // causes no write.
            if (preferences.cache.remove(key) != null) {
                preferences.pendingChanges.put(key, null);
                preferences.scheduleWrite();
            }
        } catch (Throwable tx) {
            // ignore
        }
    }

    public static void saveStatus(String status) {
        SharedPreferencesNamed.getInstance("skin_config").putString("KEY_STATUS", status);
    }

    @MainThread
    public static boolean isRarelyUsed(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            String key = useKey(packageName);
            // A count of 0 or 1 counts as rare, so a package never counted is rarely used; an
            // empty name or any failure gives false.
            return SharedPreferencesNamed.getInstance("skin_config").getInt(key, 0) <= 1;
        } catch (Throwable tx) {
            // ignore
        }
        return false;
    }

    private static String useKey(String packageName) {
        return packageName + "_use";
    }
}
