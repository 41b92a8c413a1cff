package com.soldelio.dictionary;

import java.util.Map;

/**
 * A dictionary update offered by the server for one language: the new version, its md5 and
 * size, and where to fetch the full zip or a patch from the installed version. Callers read the
 * same values under two sets of names (size/fileSize, thisVersion/version, fullUri/fullUrl,
 * patchUri/patchUrl).
 */
public class DictionaryUpdateInfo {
    public final String token;
    public final String md5;
    public final int size;
    public final int fileSize;
    public final int lastVersion;
    public final int thisVersion;
    public final int version;
    public final String fullUri;
    public final String fullUrl;
    public final String patchUri;
    public final String patchUrl;
    public final String addition;
    /** Set when applying the patch failed, so the full zip is fetched instead. */
    public boolean patchFailed;

    public DictionaryUpdateInfo(String token, String md5, int size, int lastVersion, int thisVersion,
                                String fullUri, String patchUri, String addition) {
        this.token = token;
        this.md5 = md5;
        this.size = size;
        this.fileSize = size;
        this.lastVersion = lastVersion;
        this.thisVersion = thisVersion;
        this.version = thisVersion;
        this.fullUri = fullUri;
        this.fullUrl = fullUri;
        this.patchUri = patchUri;
        this.patchUrl = patchUri;
        this.addition = addition;
    }

    /**
     * From one entry of the server's update answer: keys md5, size, version, full (zip URL),
     * patch (patch URL from lastVersion, may be empty) and addition.
     */
    public static DictionaryUpdateInfo create(String token, int lastVersion, Map<?, ?> data) {
        return new DictionaryUpdateInfo(token,
                str(data.get("md5")),
                num(data.get("size")),
                lastVersion,
                num(data.get("version")),
                str(data.get("full")),
                str(data.get("patch")),
                str(data.get("addition")));
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? 0 : Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
