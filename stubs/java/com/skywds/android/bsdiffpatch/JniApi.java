// Stand-in for com.skywds.android.bsdiffpatch.JniApi, the JNI binding of a native bsdiff/bspatch
// library that is neither in the tree nor served by a registry. Patching is unavailable here:
// bspatch reports failure (non-zero), so the caller takes its failure path instead of using a
// patched file.
package com.skywds.android.bsdiffpatch;

import android.util.Log;

public class JniApi {
    public static final int ERROR_UNAVAILABLE = -1;

    public static int bspatch(String oldFile, String newFile, String patchFile) {
        Log.w("JniApi", "bspatch is not available (no native bsdiffpatch library)");
        return ERROR_UNAVAILABLE;
    }
}
