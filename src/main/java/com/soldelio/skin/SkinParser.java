package com.soldelio.skin;

import android.content.Context;

/**
 * Unpacks a theme package (.ssf) into a directory.
 */
public interface SkinParser {
    /**
     * @param src     the package: a file path, or an asset path (e.g. "builtintheme/White.ssf")
     * @param destDir directory to unpack into (created when missing)
     * @return true when the package was unpacked; false when it is missing or broken
     */
    boolean parse(Context context, String src, String destDir);
}
