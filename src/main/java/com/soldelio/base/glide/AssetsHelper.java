package com.soldelio.base.glide;

import android.text.TextUtils;

public class AssetsHelper {

    // convert assets:// to android_asset
    public static String resolveAssetPath(String path) {
        // Null and empty paths are returned unchanged.
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith("assets://")) {
            return path.replaceFirst("assets://", "file:///android_asset/");
        }
        return path;
    }

    // the names other callers use for resolveAssetPath
    public static String getAssetUri(String path) {
        return resolveAssetPath(path);
    }

    public static String getPath(String path) {
        return resolveAssetPath(path);
    }

    public static String resolvePath(String path) {
        return resolveAssetPath(path);
    }

    public static String toLoadModel(String path) {
        return resolveAssetPath(path);
    }

    public static String wrapUrl(String path) {
        return resolveAssetPath(path);
    }
}
