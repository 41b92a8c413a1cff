package com.soldelio.skin;

public class SkinConstants {
    // support pc skin pack
    public enum SkinPackType{
        PC, PHONE, WALLPAPER, CUSTOM_WALLPAPER
    }
    public static int themeVersion = 1;
    public static int packVersion = 1;
    public static boolean enableCache = true;
    public static boolean debugMode = false;
    public static boolean forceReload = false;
    public static String currentSkinPath = null;
    /**
     * SkinConfigFile.getColor reads this to choose the color layout. With PHONE the value is used
     * as stored.
     */
    public static SkinPackType packType = SkinPackType.PHONE;
    public static boolean isLoading = false;
    /**
     * These are charset names, passed as text to whoever opens the skin files.
     */
    public static String legacyCharset = "GB2312";
    public static String defaultCharset = "UTF-8";
    public static String skinDirectory = null;
    public static Boolean debugEnabled = false;
    public static boolean useSystemFont = false;
    public static String skinName = "";
    public static String skinId = "";
    private static volatile String loadStatus = "notset";

    /*
     * State of the legacy (.ssf) theme engine. SkinContext writes it while it loads a theme; the
     * keyboard's drawers read it. Where callers use two names for one value, the setters below
     * keep both names in step.
     */
    /** Pack type of the loaded theme; packType and currentPackType hold the same value. */
    public static SkinPackType skinPackType = SkinPackType.PHONE;
    public static SkinPackType currentPackType = SkinPackType.PHONE;
    /** Directory of downloaded themes (external "Theme" dir, or files/.theme/download). */
    public static String themePath = "";
    /** files/.theme/download. */
    public static String downloadPath = "";
    /** Animation files of the loaded theme; animationDir holds the same value. */
    public static String animPath = "";
    public static String animationDir = "";
    /** Id of the applied theme; themeName and l hold the same value. */
    public static String currentSkinId = "White";
    public static String themeName = "White";
    public static String l = "White";
    /** Id of the theme being downloaded or loaded, "" when none. */
    public static String loadingSkinId = "";
    /** Charset of the loaded theme's INI files. */
    public static String skinCharset = "GB2312";
    /** The loaded theme is a plain directory, not a package. */
    public static boolean isRawSkin = false;
    public static boolean isBuiltinSkin = true;
    public static boolean animationEnabled = false;
    public static boolean animatedBackground = false;
    public static boolean isDM1Supported = false;
    public static boolean hideFunctionView = false;
    public static boolean useHighlightColor = false;
    public static boolean highlightFunctionKeys = false;
    public static boolean candidateBarStyle = false;
    /** Sticker images are fetched from the server base. */
    public static String STICKER_URL_PREFIX = com.soldelio.ime.GlobalConfiguration.getServerUrl();

    public static void setPackType(SkinPackType type) {
        skinPackType = type;
        packType = type;
        currentPackType = type;
    }

    public static void setCurrentSkinId(String id) {
        currentSkinId = id;
        themeName = id == null ? "" : id;
        l = themeName;
        skinName = themeName;
    }

    public static void setAnimPath(String path) {
        animPath = path;
        animationDir = path;
    }

    private SkinConstants() {}

}
