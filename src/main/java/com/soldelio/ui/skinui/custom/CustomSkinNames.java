package com.soldelio.ui.skinui.custom;

/**
 * Builds the names of custom skins.
 */
public class CustomSkinNames {

    public static String diyThemeName( String selfSkinName ) {
        return "DIYTheme_" + selfSkinName;
    }

    public static String tapkDiyThemeName( String selfSkinName ) {
        // "abc" gives "DIYTheme_tapk_099abc"; no separator follows the prefix.
        return "DIYTheme_tapk_099" + selfSkinName;
    }

    public static String tapkThemeName( String selfSkinName ) {
        return "tapk_099" + selfSkinName;
    }

    /**
     * A new custom theme id from seed (device id plus time): "DIYTheme_" and a hex digest, so
     * the theme lists treat it as custom.
     */
    public static String generateId(String seed) {
        String text = seed == null ? String.valueOf(System.currentTimeMillis()) : seed;
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format(java.util.Locale.US, "%02x", digest[i] & 0xff));
            }
            return diyThemeName(sb.toString());
        } catch (Exception e) {
            return diyThemeName(Long.toHexString(text.hashCode() & 0xffffffffL));
        }
    }

    /** The server id of an uploaded theme, from the upload answer. */
    public static String parseUploadedId(String answer) {
        return answer == null ? null : answer.trim();
    }
}
