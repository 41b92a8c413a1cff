package com.soldelio.engine;

import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

/**
 * The typing preferences the input logics read on every key, loaded from SettingMgr once per
 * session (loadSettings) instead of on each key, and the two engine bitmaps built from them
 * (getEngineConfig, getEngineOptions) that EngineManager.updateSettings passes to the engine.
 */
public final class InputSettings {
    /* Bits of the engine configuration (first bitmap). */
    public static final long CONFIG_AUTO_CORRECT = 1L;
    public static final long CONFIG_PREDICTION = 1L << 1;
    public static final long CONFIG_PREDICT_ON_EMPTY = 1L << 2;
    public static final long CONFIG_AUTO_CAPITALIZE = 1L << 3;
    public static final long CONFIG_SENTENCE_HEAD_PREDICTION = 1L << 4;
    public static final long CONFIG_ABBREVIATION = 1L << 5;
    public static final long CONFIG_SMART_SPACE = 1L << 6;
    public static final long CONFIG_LSTM_SUPPRESSED = 1L << 7;
    /* Bits of the engine options (second bitmap). */
    public static final long OPTION_CORRECTION_INFO_DISABLED = 1L;
    public static final long OPTION_PRE_ENGINE = 1L << 1;

    /** Correction and prediction modes as passed to the engine: off or on. */
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;

    private static volatile InputSettings instance;

    public boolean autoCorrectEnabled = true;
    public boolean predictionEnabled = true;
    public boolean predictOnEmpty = true;
    public boolean sentenceHeadPrediction = true;
    public boolean autoCapitalize = true;
    public boolean doubleSpacePeriod = true;
    public boolean smartSpace = true;
    public boolean autoCommitOnSentenceEnd = true;
    public boolean resetOnDoubleSpace = true;
    public boolean abbreviationShown = true;
    public boolean correctionDisabled = false;
    public boolean correctionInfoDisabled = false;
    /** Set while the current language has its learned model suppressed. */
    public boolean suppressed = false;
    public boolean keyboardVisible = true;
    /** Candidate-list flags for English (LatinCandidatePropertiesHelper bits). */
    public int englishFlagOption = 0;
    /** Extra multi-correction flags added to a language descriptor. */
    public int extraFlag = 0;
    private long appliedConfig = -1L;

    private InputSettings() {
    }

    public static InputSettings getInstance() {
        if (instance == null) {
            synchronized (InputSettings.class) {
                if (instance == null) {
                    instance = new InputSettings();
                    instance.loadSettings();
                }
            }
        }
        return instance;
    }

    private static boolean flag(SettingMgr mgr, SettingField field) {
        return Boolean.parseBoolean(mgr.getValue(field));
    }

    /** Reads the preferences again (at the start of a session). */
    public void loadSettings() {
        SettingMgr mgr = SettingMgr.getInstance();
        if (mgr == null) {
            return;
        }
        autoCapitalize = flag(mgr, SettingField.AUTO_CAP_SENTENCE_ENABLE);
        doubleSpacePeriod = flag(mgr, SettingField.DOUBLE_SPACE_INSERT_PERIOD);
        smartSpace = flag(mgr, SettingField.AUTO_SPACE_ENABLE);
        abbreviationShown = flag(mgr, SettingField.ABBREVIATION_SHOW);
        correctionInfoDisabled = !flag(mgr, SettingField.CORRECTION_POSITION);
    }

    /** Back to the defaults and the stored preferences. */
    public void reset() {
        autoCorrectEnabled = true;
        predictionEnabled = true;
        predictOnEmpty = true;
        sentenceHeadPrediction = true;
        autoCommitOnSentenceEnd = true;
        resetOnDoubleSpace = true;
        correctionDisabled = false;
        suppressed = false;
        keyboardVisible = true;
        appliedConfig = -1L;
        loadSettings();
    }

    /** Takes a language's engine configuration bitmap (see the CONFIG_* bits). */
    public void apply(long config) {
        appliedConfig = config;
        autoCorrectEnabled = (config & CONFIG_AUTO_CORRECT) != 0;
        correctionDisabled = !autoCorrectEnabled;
        predictionEnabled = (config & CONFIG_PREDICTION) != 0;
        predictOnEmpty = (config & CONFIG_PREDICT_ON_EMPTY) != 0;
        sentenceHeadPrediction = (config & CONFIG_SENTENCE_HEAD_PREDICTION) != 0;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public void setAutoCorrect(boolean enabled) {
        autoCorrectEnabled = enabled;
        correctionDisabled = !enabled;
    }

    public boolean isAutoCorrectEnabled() {
        return autoCorrectEnabled && !correctionDisabled;
    }

    public boolean isPredictionEnabled() {
        return predictionEnabled;
    }

    public int getCorrectionMode() {
        return isAutoCorrectEnabled() ? MODE_ON : MODE_OFF;
    }

    public int getPredictionMode() {
        return predictionEnabled ? MODE_ON : MODE_OFF;
    }

    /** First engine bitmap, built from the current flags. */
    public long getEngineConfig() {
        long config = 0L;
        if (isAutoCorrectEnabled()) config |= CONFIG_AUTO_CORRECT;
        if (predictionEnabled) config |= CONFIG_PREDICTION;
        if (predictOnEmpty) config |= CONFIG_PREDICT_ON_EMPTY;
        if (autoCapitalize) config |= CONFIG_AUTO_CAPITALIZE;
        if (sentenceHeadPrediction) config |= CONFIG_SENTENCE_HEAD_PREDICTION;
        if (abbreviationShown) config |= CONFIG_ABBREVIATION;
        if (smartSpace) config |= CONFIG_SMART_SPACE;
        if (suppressed) config |= CONFIG_LSTM_SUPPRESSED;
        return config;
    }

    /** Second engine bitmap. */
    public long getEngineOptions() {
        long options = 0L;
        if (correctionInfoDisabled) options |= OPTION_CORRECTION_INFO_DISABLED;
        SettingMgr mgr = SettingMgr.getInstance();
        if (mgr != null && flag(mgr, SettingField.ENGINE_PRE_ENABLE)) options |= OPTION_PRE_ENGINE;
        return options;
    }

    @Override
    public String toString() {
        return "InputSettings{config=0x" + Long.toHexString(getEngineConfig())
                + ", options=0x" + Long.toHexString(getEngineOptions())
                + ", applied=0x" + Long.toHexString(appliedConfig) + '}';
    }
}
