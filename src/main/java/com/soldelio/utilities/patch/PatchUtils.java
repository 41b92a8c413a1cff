package com.soldelio.utilities.patch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;

/**
 * Patch state queries.
 */
public class PatchUtils {
    private static final String TAG = "Tinker.PatchUtils";

    /**
     * Whether a patch has been installed that the running process has not loaded yet, so a
     * restart would apply it.
     */
    public static boolean hasPendingPatch(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Tinker tinker = Tinker.with(context);
            File infoFile = tinker.getPatchInfoFile();
            File lockFile = tinker.getPatchInfoLockFile();
            if (infoFile == null || !infoFile.exists()) {
                return false;
            }
            SharePatchInfo info = SharePatchInfo.readAndCheckPropertyWithLock(infoFile, lockFile);
            if (info == null || TextUtils.isEmpty(info.newVersion)) {
                return false;
            }
            String loaded = null;
            if (tinker.isTinkerLoaded()) {
                TinkerLoadResult result = tinker.getTinkerLoadResultIfPresent();
                loaded = result != null ? result.currentVersion : null;
            }
            return !info.newVersion.equals(loaded);
        } catch (Throwable e) {
            Log.w(TAG, "hasPendingPatch failed", e);
            return false;
        }
    }
}
