package com.soldelio.settings;

import android.content.Context;

import com.soldelio.ime.IMEApplication;

/**
 * Process-wide running state of the IME.
 */
public class RunningStatus {
    /**
     * Every flag below is static, so it is shared by the whole process and keeps its value after
     * release(); only the singleton and its context belong to an instance.
     */
    private static boolean used = false;
    private static int pageIndex;
    private static long slideStartTime;
    private static long slideEndTime = 0;
    /**
     * Starts at -1 until setCandidateIndex stores a value.
     */
    private static int candidateIndex = -1;
    private static boolean slideActive = false;
    private static boolean needsRefresh = false;
    private static boolean keyboardShown = false;
    private static boolean hasCandidates = false;
    private static boolean composing;
    private static boolean trialMode = false;
    private static boolean layoutReady;
    private static boolean paused;
    private static boolean inSymbolMode;
    private static boolean dirty;
    @Deprecated
    public boolean legacyFlag = false;
    @Deprecated
    private boolean legacyActive = false;
    @Deprecated
    private boolean legacyPending = false;

    private static boolean firstRun;
    public static long lastUpdateTime;
    public boolean active;
    private static final String TAG = SettingMgr.class.getSimpleName();
    private static RunningStatus instance = null;
    private Context appContext;
    public boolean enabled;

    /**
     * Builds the singleton only on the first call, but resets composing, layoutReady, dirty and
     * slideActive on every call; the other flags keep their values.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new RunningStatus(context);
        }
        composing = false;
        layoutReady = false;
        dirty = false;
        slideActive = false;
    }

    /**
     * Drops the stored context and the singleton; the next getInstance() builds a new one through
     * init().
     */
    public static void release() {
        if (instance != null) {
            instance.appContext = null;
            instance = null;
        }
    }

    /**
     * Initializes lazily from the application context when init() has not run or release() was
     * called.
     */
    public static RunningStatus getInstance() {
        if (instance == null) {
            init(IMEApplication.getAppContext());
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the caller's; context must not be null.
     */
    private RunningStatus(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static boolean isSlideActive() {
        return slideActive;
    }

    public static void setSlideActive(boolean active) {
        slideActive = active;
    }

    public static int getCandidateIndex() {
        return candidateIndex;
    }

    public static void setCandidateIndex(int index) {
        candidateIndex = index;
    }

    public static void markUsed() {
        used = true;
    }

    public static int getPageIndex() {
        return pageIndex;
    }

    public static void setPageIndex(int page) {
        pageIndex = page;
    }

    public static long getSlideStartTime() {
        return slideStartTime;
    }

    public static void setSlideStartTime(long startTime) {
        slideStartTime = startTime;
    }

    public static long getSlideEndTime() {
        return slideEndTime;
    }

    public static boolean isNeedsRefresh() {
        return needsRefresh;
    }

    public static void clearNeedsRefresh() {
        needsRefresh = false;
    }

    public static boolean isTrialMode() {
        return trialMode;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void setComposing(boolean isComposing) {
        composing = isComposing;
    }

    public static boolean isComposing() {
        return composing;
    }

    public static void setHasCandidates(boolean flag) {
        hasCandidates = flag;
    }

    public static boolean hasCandidates() {
        return hasCandidates;
    }

    public static boolean isKeyboardShown() {
        return keyboardShown;
    }

    public static boolean isFirstRun() {
        return firstRun;
    }

    public static void setInSymbolMode(boolean inSymbol) {
        inSymbolMode = inSymbol;
    }

    public static boolean isInSymbolMode() {
        return inSymbolMode;
    }
}
