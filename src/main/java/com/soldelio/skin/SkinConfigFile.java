/*
 * Reads values from a theme's INI file through INIFileWraper and turns stored colour strings into
 * ARGB numbers. load picks the charset from themeFile, builds an instance and stores it as the
 * shared current one that getInstance returns; create builds one without touching that shared
 * slot. Every lookup goes through getValue, which caches each section:key result in entries so
 * repeated keys are served from the map.
 */
package com.soldelio.skin;

import android.text.TextUtils;

import com.soldelio.utilities.INIFileWraper;

public class SkinConfigFile {

    /** The INI of the loaded theme, set by {@link #load}; null before a theme is loaded. */
    public static SkinConfigFile sInstance = null;

    private INIFileWraper config = null;
    /** Path of the INI file read. */
    public String source;
    /** Values already read, by "section:key". */
    public java.util.Map<String, String> entries = new java.util.HashMap<>();

    private SkinConfigFile(String path, String charset) {
        config = new INIFileWraper(path, charset);
        source = path;
    }

    public static SkinConfigFile getInstance() {
        return sInstance;
    }

    /**
     * Reads the INI at path and makes it the current one. themeFile marks phoneTheme.ini (always
     * GB2312); other files use the loaded theme's charset.
     */
    public static SkinConfigFile load(String path, boolean themeFile) {
        String charset = themeFile ? "GB2312" : SkinConstants.skinCharset;
        sInstance = new SkinConfigFile(path, charset);
        return sInstance;
    }

    /** The raw value of section/key, or null. */
    public final String getValue(final String section, final String key) {
        // The cache key joins section and key with a colon. containsKey is tested rather than a
        // null get, so a key whose value came back null is cached too and not read again.
        String cacheKey = section + ":" + key;
        if (entries != null && entries.containsKey(cacheKey)) {
            return entries.get(cacheKey);
        }
        String value = config.getValue(section, key);
        if (entries != null) {
            entries.put(cacheKey, value);
        }
        return value;
    }

    public static SkinConfigFile create(String path, String charset) {
        return new SkinConfigFile(path, charset);
    }

    public final String getString(final String section, final String key) {
        return getValue(section, key);
    }

    /**
     * Returns null when the stored value is missing or empty. PHONE packs use the string as
     * written; PC and WALLPAPER strings longer than four characters are rewritten to an opaque
     * 0xFF form first.
     */
    public final Long getColor(final String section, final String key, final String alpha) {
        String colorString = getValue(section, key);
        if (!TextUtils.isEmpty(colorString)) {
            // PC packs store the bytes in reverse order: "0x112233" loses its prefix to "112233",
            // splits into tail "33", middle "22" and first "11", and becomes "0xFF332211".
            if (SkinConstants.packType == SkinConstants.SkinPackType.PC && colorString.length() > 4) {
                String removePrefix = colorString.replace("0x", "");
                String tail = removePrefix.substring(4);
                String middleByte = removePrefix.substring(2, 4);
                String firstByte = removePrefix.substring(0, 2);
                String opaquePrefix = "0xFF";
                StringBuilder sb = new StringBuilder();
                sb.append(opaquePrefix);
                sb.append(tail);
                sb.append(middleByte);
                sb.append(firstByte);
                colorString = sb.toString();
            }
            if (SkinConstants.packType == SkinConstants.SkinPackType.WALLPAPER && colorString.length() > 4) {
                colorString = "0xFF" + colorString.replace("0x", "");
            }
            // alpha replaces every "0xFF" in the string, so with alpha "0x80" the PC example
            // becomes "0x80332211".
            if (!TextUtils.isEmpty(alpha)) {
                colorString = colorString.replace("0xFF", alpha);
            }
            if (null != colorString) {
                // Long.decode reads the 0x prefix as hex, so "0xFF332211" gives 4281541137, which
                // is beyond int range and is why a Long is returned.
                return Long.decode(colorString);
            }
        }
        return null;

    }
}
