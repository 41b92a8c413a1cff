/*
 * Holds the IME's process-wide runtime flags in static fields with plain getters and setters, plus
 * a lazily created singleton that keeps only the application context and a few public instance
 * fields. init creates the singleton once but resets the composing, layout-ready, dirty and slide
 * flags every time it runs, and getInstance calls it on first use with the application's context.
 * release drops the singleton, so the next getInstance builds a new one. isPortrait prefers the
 * live configuration reached through that context, and update, needsRelayout and refresh carry
 * layout and dictionary change marks from the code that installs files to the code that redraws.
 */
package com.soldelio.settings;

import android.content.Context;

import com.soldelio.ime.IMEApplication;

/**
 * Process-wide running state of the IME.
 */
public class RunningStatus {
    /**
     * Becomes true through markUsed or setInputStarted(true); no method here sets it back to
     * false.
     */
    private static boolean used = false;
    private static int pageIndex;
    private static long slideStartTime;
    private static long slideEndTime = 0;
    /**
     * -1 stands for no selected candidate; resetState puts this value back.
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
    /**
     * Created by init, directly or through getInstance, and set to null by release; the static
     * flags live outside it and survive a release.
     */
    private static RunningStatus instance = null;
    /**
     * Holds the application context derived in the constructor, which isPortrait reads for the
     * live orientation; release nulls it before dropping the instance.
     */
    private Context appContext;
    public boolean enabled;

    /**
     * The null check keeps the first instance and its context, but the four resets below run on
     * every call. getInstance calls init only when no instance exists, so those resets happen then
     * too.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new RunningStatus(context);
        }
        // These four are the only flags init touches; everything else keeps its current static
        // value, even across release and a later init.
        composing = false;
        layoutReady = false;
        dirty = false;
        slideActive = false;
    }

    /**
     * Clearing appContext first makes isPortrait fall back to the stored portrait flag for anyone
     * still holding the old instance. The instance field layoutChanged goes with the instance, so
     * needsRelayout returns false until update is called again.
     */
    public static void release() {
        if (instance != null) {
            instance.appContext = null;
            instance = null;
        }
    }

    /**
     * When called before init, this uses IMEApplication's context, and the creation also resets
     * composing, layoutReady, dirty and slideActive.
     */
    public static RunningStatus getInstance() {
        if (instance == null) {
            init(IMEApplication.getAppContext());
        }
        return instance;
    }

    /**
     * Only the application context is kept, whatever kind of context the caller passed.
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

    // Flags read and written across the keyboard, settings and dictionary code.
    private static boolean portrait = true;
    private static boolean extraLayerEnabled;
    private static boolean numLayerShowing;
    private static boolean symbolLayout;
    private static boolean numericInput;
    private static boolean popupShowing;
    private static boolean languageSelectionLoaded;
    private static boolean softwareCheckPassed;
    private static long lastShownTime;
    private static boolean keyboardDownloaded;
    private static boolean calendarReadable;
    private static boolean typeDialogShown;
    private static boolean stickersChanged;
    private static boolean stickerRecentChanged;
    private static boolean stickerOrderChanged;
    private static boolean stickerChanged;
    private static boolean fastInput;
    private static boolean expanded;
    private static boolean nightMode;
    private static boolean symbolHighlightEnabled;
    private static boolean spaceIconShown;
    private static boolean spaceIconOnly;
    private static boolean spaceLabelHidden;
    private static boolean restrictedMode;
    private static boolean restrictedInput;
    private static boolean defaultOn;
    private static boolean withQuote;
    private static boolean voiceKeyHidden;
    private static boolean voiceInputUnavailable;
    private static boolean shortcutLongPressDisabled;
    private static boolean enterLongPressDisabled;
    private static boolean languageSwitchBlocked;
    private static boolean keyboardDimmed;
    private static boolean keyHintEnabled;
    private static boolean guidePinned;
    private static boolean eventPopupDisabled;
    private static boolean dimEnabled;
    private static boolean digitHintEnabled;
    private static int latestVersionCode;
    public boolean touchFlag;
    public boolean movingCursor;
    /**
     * Set true by update and read by needsRelayout; no method shown here clears it.
     */
    public boolean layoutChanged;
    public boolean bannerBlocked;

    /**
     * The current screen orientation once the context is known; before that, the last value set.
     */
    public static boolean isPortrait() {
        // Only landscape counts as non-portrait, so an undefined orientation also reports
        // portrait. While a context is held, setPortrait's value is ignored.
        if (instance != null && instance.appContext != null) {
            return instance.appContext.getResources().getConfiguration().orientation
                    != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        }
        // Without an instance or context, this returns the last setPortrait value, which is true
        // until set otherwise.
        return portrait;
    }

    public static void setPortrait(boolean isPortrait) {
        portrait = isPortrait;
    }

    public static boolean isExtraLayerEnabled() {
        return extraLayerEnabled;
    }

    public static void setExtraLayerEnabled(boolean enabled) {
        extraLayerEnabled = enabled;
    }

    public static boolean isNumLayerShowing() {
        return numLayerShowing;
    }

    public static void setNumLayerShowing(boolean showing) {
        numLayerShowing = showing;
    }

    public static boolean isSymbolLayout() {
        return symbolLayout;
    }

    public static void setSymbolLayout(boolean symbol) {
        symbolLayout = symbol;
    }

    public static boolean isNumericInput() {
        return numericInput;
    }

    public static void setNumericInput(boolean numeric) {
        numericInput = numeric;
    }

    public static boolean isPopupShowing() {
        return popupShowing;
    }

    public static void setPopupShowing(boolean showing) {
        popupShowing = showing;
    }

    public static boolean isLanguageSelectionLoaded() {
        return languageSelectionLoaded;
    }

    public static void setLanguageSelectionLoaded(boolean loaded) {
        languageSelectionLoaded = loaded;
    }

    public static boolean isSoftwareCheckPassed() {
        return softwareCheckPassed;
    }

    public static void setSoftwareCheckPassed(boolean passed) {
        softwareCheckPassed = passed;
    }

    public static long getLastShownTime() {
        return lastShownTime;
    }

    public static void setLastShownTime(long time) {
        lastShownTime = time;
    }

    public static boolean isKeyboardDownloaded() {
        return keyboardDownloaded;
    }

    public static void setKeyboardDownloaded(boolean downloaded) {
        keyboardDownloaded = downloaded;
    }

    /**
     * The keyboard is shown between the start and the end of an input.
     */
    public static void setInputStarted(boolean started) {
        keyboardShown = started;
        // Only the start of an input marks the IME as used; ending the input leaves used as it
        // was.
        if (started) {
            used = true;
        }
    }

    /**
     * isInUse and isRunning both return keyboardShown, so they always agree and follow
     * setInputStarted.
     */
    public static boolean isInUse() {
        return keyboardShown;
    }

    public static boolean isRunning() {
        return keyboardShown;
    }

    public static boolean isCalendarReadable() {
        return calendarReadable;
    }

    public static void setCalendarReadable(boolean readable) {
        calendarReadable = readable;
    }

    public static boolean isTypeDialogShown() {
        return typeDialogShown;
    }

    public static void setTypeDialogShown(boolean shown) {
        typeDialogShown = shown;
    }

    public static boolean isStickersChanged() {
        return stickersChanged;
    }

    public static void setStickersChanged(boolean changed) {
        stickersChanged = changed;
    }

    public static boolean isStickerRecentChanged() {
        return stickerRecentChanged;
    }

    public static void setStickerRecentChanged(boolean changed) {
        stickerRecentChanged = changed;
    }

    public static boolean isStickerOrderChanged() {
        return stickerOrderChanged;
    }

    public static void setStickerOrderChanged(boolean changed) {
        stickerOrderChanged = changed;
    }

    public static boolean isStickerChanged() {
        return stickerChanged;
    }

    public static void setStickerChanged(boolean changed) {
        stickerChanged = changed;
    }

    public static boolean isFastInput() {
        return fastInput;
    }

    public static void setFastInput(boolean enabled) {
        fastInput = enabled;
    }

    public static boolean isExpanded() {
        return expanded;
    }

    public static void setExpanded(boolean isExpanded) {
        expanded = isExpanded;
    }

    public static boolean isNightMode() {
        return nightMode;
    }

    public static void setNightMode(boolean night) {
        nightMode = night;
    }

    public static boolean isSymbolHighlightEnabled() {
        return symbolHighlightEnabled;
    }

    public static boolean isSpaceIconShown() {
        return spaceIconShown;
    }

    public static boolean isSpaceIconOnly() {
        return spaceIconOnly;
    }

    public static boolean isSpaceLabelHidden() {
        return spaceLabelHidden;
    }

    public static boolean isRestrictedMode() {
        return restrictedMode;
    }

    public static boolean isRestrictedInput() {
        return restrictedInput;
    }

    public static boolean isDefaultOn() {
        return defaultOn;
    }

    public static boolean isWithQuote() {
        return withQuote;
    }

    public static boolean isVoiceKeyHidden() {
        return voiceKeyHidden;
    }

    public static boolean isVoiceInputUnavailable() {
        return voiceInputUnavailable;
    }

    public static boolean isShortcutLongPressDisabled() {
        return shortcutLongPressDisabled;
    }

    public static boolean isEnterLongPressDisabled() {
        return enterLongPressDisabled;
    }

    public static boolean isLanguageSwitchBlocked() {
        return languageSwitchBlocked;
    }

    public static boolean isKeyboardDimmed() {
        return keyboardDimmed;
    }

    public static boolean isKeyHintEnabled() {
        return keyHintEnabled;
    }

    public static boolean isGuidePinned() {
        return guidePinned;
    }

    public static boolean isEventPopupDisabled() {
        return eventPopupDisabled;
    }

    public static boolean isDimEnabled() {
        return dimEnabled;
    }

    public static boolean isDigitHintEnabled() {
        return digitHintEnabled;
    }

    public static int getLatestVersionCode() {
        return latestVersionCode;
    }

    public static void setLatestVersionCode(int versionCode) {
        latestVersionCode = versionCode;
    }

    /**
     * The layout needs rebuilding once the layout changed.
     */
    public static boolean needsRelayout() {
        // Unlike update, this never creates the singleton; with no instance it returns false.
        return instance != null && instance.layoutChanged;
    }

    /**
     * Marks that new keyboard layout files were installed, so the keyboard reloads its layout.
     */
    public static void update() {
        // Creates the singleton if needed, so the mark is never lost for lack of an instance, but
        // a later release discards it.
        getInstance().layoutChanged = true;
    }

    /**
     * Marks that new dictionary files were installed, so the panels refresh.
     */
    public static void refresh() {
        // Readers see the mark through isNeedsRefresh and drop it with clearNeedsRefresh;
        // resetState sets it as well.
        needsRefresh = true;
    }

    /**
     * Makes sure the singleton exists before the flags are read.
     */
    public static void load() {
        getInstance();
    }

    /**
     * Clears the per-input state (debug popup "reset").
     */
    public static void resetState() {
        // Resets only the per-input fields; unlike init, it leaves layoutReady and dirty alone,
        // and it leaves keyboardShown, pageIndex and the orientation flag unchanged.
        composing = false;
        hasCandidates = false;
        candidateIndex = -1;
        slideActive = false;
        popupShowing = false;
        expanded = false;
        // Set true so the panels redraw after the reset, the same as calling refresh.
        needsRefresh = true;
    }

    /**
     * Reads the stored portrait flag, not isPortrait, so it can differ from the live orientation;
     * with all flags at their defaults it returns " portrait=true extra=false num=false
     * symbol=false numeric=false expanded=false".
     */
    public static String getDebugInfo() {
        return " portrait=" + portrait + " extra=" + extraLayerEnabled + " num=" + numLayerShowing
                + " symbol=" + symbolLayout + " numeric=" + numericInput + " expanded=" + expanded;
    }
}
