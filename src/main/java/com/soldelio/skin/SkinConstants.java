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

    private SkinConstants() {}

}
