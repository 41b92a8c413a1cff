package com.soldelio.engine.jni;

import android.text.TextUtils;

import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.shared.InputContextParameter;
import com.soldelio.engine.shared.LanguageDescriptor;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the jni interface and helpers. All functions just call the corresponding native
 * function.
 */

public class NativeInterface {
    static {
        // The library loads on first use of the class, including a call to any static native.
        // IMEApplicationContext.context must already be set by then.
        TinkerLoadLibrary.loadArmLibrary(IMEApplicationContext.context, "CoreEngine");
    }

    /**
     * Disables native logging and initializes the engine.
     */
    public NativeInterface() {
        // Logging is switched off before Initialize runs, so it also applies during
        // initialization.
        PrintLog(false);

        Initialize(GlobalConfiguration.isCloudEnabled());
    }

    /**
     * Call on backspace to continue composing.
     *
     * @param curr Position to resume composition from.
     * @return composition string.
     */
    public String backspaceComposing(int curr) {
        return OnBackspace(curr);
    }

    /**
     * Sets the active languages and makes the first one the primary language.
     *
     * @param languages all enabled language in IME.
     */
    public void setActiveLanguage(List languages) {
        SetupActiveLanguages(languages);
        // The list must be non-empty, or get(0) throws. Its first element must be a
        // LanguageDescriptor, and it becomes primary only after the whole list has been set.
        LanguageDescriptor desc = (LanguageDescriptor) languages.get(0);
        SetFirstLanguage(desc.mLanguageToken);
    }

    /**
     * Set the primary language.
     *
     * @param first Main language token.
     */
    public void setFirstLanguage(String first) {
        // A null or empty token is ignored here, although disableLanguage may pass "" directly to
        // the native method.
        if (!TextUtils.isEmpty(first)) {
            SetFirstLanguage(first);
        }
    }

    /**
     * Updates the engine settings.
     *
     * @param bitmap1 left 64 bits settings.
     * @param bitmap2 right 64 bits settings
     */
    public void updateSettings(long bitmap1, long bitmap2) {
        // bitmap1 goes to the native "low" parameter and bitmap2 to "high".
        UpdateEngineSettings(bitmap1, bitmap2);
    }

    /**
     * When cursor moved,notify engine the move action.
     *
     * @param param the input context.
     */
    public void cursorMoved(InputContextParameter param) {
        UpdateInputContext(param);
    }

    /**
     * Start a new input.
     *
     * @param resume If need resume clear.
     */
    public void startInput(boolean resume) {
        StartInput(resume);
    }

    /**
     * Resume the input.
     */
    public void resumeInput() {
        ResumeInput();
    }

    /**
     * Pause the input.
     */
    public void pauseInput() {
        PauseInput();
    }

    /**
     * Finish the input.
     */
    public void finishInput() {
        FinishInput();
    }

    /**
     * Get current candidates.
     *
     * @return The current candidates.
     */
    public List getCandidates() {
        // Returns the native ArrayList as a raw List, and its element type is not checked.
        return GetResult();
    }

    public boolean hasNextPageResult() {
        return HasNextPageResult();
    }

    public boolean hasPrevPageResult() {
        return HasPrevPageResult();
    }

    public List getNextPageResult() {
        return GetNextPageResult();
    }

    public List getPrevPageResult() {
        return GetPrevPageResult();
    }


    public List getCorrectionByKey(List args) {
        return GetCorrectResult(args);
    }

    public List getCorrectionByBatch(List args) {
        return GetCorrectResultByBatchInput(args);
    }

    public List getQueryResult(String query, String lang) {
        return GetQueryResult(query, lang);
    }

    public List getPredictionResult(String next) {
        return GetPredictionResult(next);
    }

    /**
     * The no-argument form calls a separately named native, GetPredictionResult2.
     */
    public List getPredictionResult() {
        return GetPredictionResult2();
    }

    /**
     * Notify engine which candidate is selected.
     *
     * @param result The candidate selected.
     * @param commit If it is a fully commit or partial commit.
     */
    public void onCandidateSelected(ICandidate result, boolean commit) {
        CandidateSelected(result, commit);
    }

    /**
     * Clear the current composition.
     */
    public void resetComposing() {
        ResetComposing();
    }

    /**
     * If engine is ready for now.
     *
     * @return true if ready,otherwise false
     */
    public boolean isReady() {
        return IsReady();
    }

    /**
     * Disable passed language.
     *
     * @param one The language to be disabled.
     * @return true if disable succeeded,otherwise false.
     */
    public boolean disableLanguage(String one) {
        boolean ret = false;
        if (!TextUtils.isEmpty(one)) {
            ret = DisableLanguages(one);
            if (ret) {
                // After a successful disable, the first still-enabled language becomes primary.
                // Its elements are cast to String. If none remain, "" is sent.
                List temp = GetEnabledLanguages();
                if (temp.size() > 0) {
                    SetFirstLanguage((String) temp.get(0));
                } else {
                    SetFirstLanguage("");
                }
            }
        }
        return ret;
    }

    /**
     * Enable passed language.
     *
     * @param enb The language to Enable.
     * @return true if Enable succeeded,otherwise false.
     */
    public boolean enableLanguage(LanguageDescriptor enb) {
        boolean ret = false;
        // enb must be non-null because its field is read directly. The language becomes primary
        // only when the native enable returns true.
        if (!TextUtils.isEmpty(enb.mLanguageToken)) {
            ret = EnableLanguages(enb);
            if (ret) {
                SetFirstLanguage(enb.mLanguageToken);
            }
        }
        return ret;
    }

    public List getEnabledLanguages() {
        return GetEnabledLanguages();
    }


    // ------- expose inner helper
    public native void HandleKeyEnter();

    /**
     * These public natives are called directly and skip the token and list checks the wrappers
     * above make.
     */
    public native void HandleKeyBackspace(String curr, boolean safe);

    public native void HandleKeySpace();

    /**
     * Handles a number input.
     *
     * @param code  input character
     * @param shift the associated shift state of the input.
     */
    public native void HandleInputNumber(int code, boolean shift);

    public native void HandleInputSymbol(int symbol);

    public native void HandleInputEmoji(String emoji);

    public native void HandleInputEmoticon(String stri);

    public native void HandleInputPunctuation(int punct);

    public native void HandleInputOtherCombination(String message, int sym);


    // -------  expose jni functions
    private native void Initialize(boolean enableCloud);

    private native void SetupActiveLanguages(List languages);

    private native boolean SetFirstLanguage(String langToken);

    private native void UpdateEngineSettings(long low, long high);

    private native void UpdateInputContext(InputContextParameter param);

    private native void StartInput(boolean resume);

    private native void FinishInput();

    private native boolean HasNextPageResult();

    private native boolean HasPrevPageResult();

    private native ArrayList GetNextPageResult();

    private native ArrayList GetPrevPageResult();

    private native ArrayList GetResult();

    private native ArrayList GetCorrectResult(List args);

    private native ArrayList GetCorrectResultByBatchInput(List combos);

    private native ArrayList GetQueryResult(String s, String loc);

    private native ArrayList GetPredictionResult(String s);

    private native ArrayList GetPredictionResult2();

    private native void CandidateSelected(ICandidate cand, boolean commit);

    private native String OnBackspace(int curPos);

    private native void ResetComposing();

    private native boolean IsReady();

    private native boolean DisableLanguages(String oneToken);

    private native boolean EnableLanguages(LanguageDescriptor enb);

    private native void PauseInput();

    private native void ResumeInput();

    private native ArrayList GetEnabledLanguages();

    /**
     * This is static, so the constructor can call it before Initialize. Calling it still triggers
     * the library load.
     */
    public static native void PrintLog(boolean print);


    public static native String GetDetectorStatisticInfo();

    public static native void SetDetectorWorkspacePath(String ws, String ud);

    public static native String GetDetectorResult();

    /**
     * Static natives need no instance, but calling one still runs the static initializer that
     * loads the library.
     */
    public static native int GetDictionaryVersion(String bundle, long pack, long slot, int index);
}
