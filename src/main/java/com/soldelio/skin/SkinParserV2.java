package com.soldelio.skin;

import android.content.Context;
import android.util.Log;

/**
 * Keyed theme packages (from theme APKs that ship a key). They are decoded by the native
 * "skinpacker" library, which SkinContext.LoadUnpackLib unpacks from the assets and loads.
 * Without that library such packages cannot be read and parse returns false.
 */
public class SkinParserV2 implements SkinParser {
    private static final String TAG = "SkinParserV2";
    private static volatile boolean libraryLoaded;

    private final String key;

    public SkinParserV2(String key) {
        this.key = key;
    }

    @Override
    public boolean parse(Context context, String src, String destDir) {
        if (src == null || destDir == null || key == null) {
            return false;
        }
        if (!ensureLibrary(context)) {
            return false;
        }
        try {
            return nativeUnpack(src, destDir, key) == 0;
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "skinpacker has no unpack entry", e);
            return false;
        }
    }

    static synchronized boolean ensureLibrary(Context context) {
        if (libraryLoaded) {
            return true;
        }
        try {
            SkinContext.LoadUnpackLib(context);
            libraryLoaded = true;
        } catch (Throwable e) {
            Log.w(TAG, "skinpacker library not available", e);
        }
        return libraryLoaded;
    }

    /** Decodes the keyed package src into destDir; 0 on success. */
    static native int nativeUnpack(String src, String destDir, String key);
}
