/*
 * Stands in for libShell, the native prediction engine behind com.soldelio.shell.CoreEngineManager
 * (System.loadLibrary("Shell")), which cannot be had. Served in the Robolectric host: name it in
 * robolectric.properties (shadows=com.soldelio.stubs.ShadowCoreEngineManager,
 * instrumentedPackages=com.soldelio.shell). It answers the natives plainly, in the shapes the Java
 * side expects: a non-zero handle, increasing request tokens, empty candidate arrays, no emoji
 * results, "0" as the emoji data time, and an enabled-language list kept from the calls it gets.
 * The language detector answers {@link #detectorResult} (empty: nothing detected; a test sets it).
 * The app's own Java code runs unchanged through it.
 */
package com.soldelio.stubs;

import com.soldelio.shell.CoreEngineManager;
import com.soldelio.shell.parameter.EngineCandidate;
import com.soldelio.shell.parameter.LanguageDescriptor;
import com.soldelio.shell.parameter.SelectedCandidate;
import com.soldelio.shell.parameter.ShiftStatus;
import com.soldelio.shell.parameter.ThreadType;
import com.soldelio.shell.parameter.TypedKeyInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

@Implements(CoreEngineManager.class)
public class ShadowCoreEngineManager {
    private static final EngineCandidate[] NO_CANDIDATES = new EngineCandidate[0];
    private static final String[] NO_STRINGS = new String[0];
    private static final AtomicLong nextHandle = new AtomicLong(1L);
    /** The language the detector reports, as libShell names it (e.g. "es", "new_id"). */
    public static volatile String detectorResult = "";

    private final AtomicInteger nextToken = new AtomicInteger(1);
    private final List<String> enabledLanguages = new ArrayList<>();
    private String cachePath;

    /** Skips the native library load of the real static block. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    private int token() {
        return nextToken.getAndIncrement();
    }

    @Implementation
    protected static void nativeClearExistsInstance() {
    }

    @Implementation
    protected long nativeCreateCoreEngineManager(CoreEngineManager engineManager, boolean ownsHandle) {
        return nextHandle.getAndIncrement();
    }

    @Implementation
    protected void nativeSetCachePath(long h, String path) {
        cachePath = path;
    }

    @Implementation
    protected int nativeSetInputContext(long h, String inputtedString, String draggableString, String extra) {
        return token();
    }

    @Implementation
    protected int nativeHandleKeyInput(long h, TypedKeyInfo[] keyInfos, ShiftStatus shiftStatus) {
        return token();
    }

    @Implementation
    protected int nativeHandleKeyShift(long h, String addKey, String name, ShiftStatus shiftStatus) {
        return token();
    }

    @Implementation
    protected String nativeGetAllEmojiName(long h) {
        return "";
    }

    @Implementation
    protected void nativeSetupDetector(long h, String deviceId, String appId) {
    }

    @Implementation
    protected void nativeOnStartInput(long h, boolean initialized) {
    }

    @Implementation
    protected void nativeOnFinishInput(long h) {
    }

    @Implementation
    protected void nativePushSlideNode(long h, String segment, boolean starting, boolean ending, TypedKeyInfo[] keys) {
    }

    @Implementation
    protected void nativeClearSlideNode(long h) {
    }

    @Implementation
    protected void nativeRestorePushSlideNode(long h) {
    }

    @Implementation
    protected void nativeHandleInputSymbol(long h, int candidateIndex) {
    }

    @Implementation
    protected void nativeHandleInputPunctuation(long h, int keyCode) {
    }

    @Implementation
    protected void nativeHandleInputEmoji(long h, String emoji) {
    }

    @Implementation
    protected void nativeLearnEmoji(long h, String emoji, String context) {
    }

    @Implementation
    protected void nativeHandleInputEmoticon(long h, String emoticon) {
    }

    @Implementation
    protected void nativeCandidateHalfSelected(long h, SelectedCandidate candidate) {
    }

    @Implementation
    protected void nativeCandidateSelected(long h, SelectedCandidate candidate, boolean hasNextPage) {
    }

    @Implementation
    protected void nativeHandleKeyEnter(long h) {
    }

    @Implementation
    protected void nativeHandleKeySpace(long h) {
    }

    @Implementation
    protected void nativeResetComposing(long h) {
    }

    @Implementation
    protected void nativeHandleInputNumber(long h, int keyCode, boolean flag) {
    }

    @Implementation
    protected void nativeHandleInputOtherCombination(long h, String str, int keyCode) {
    }

    @Implementation
    protected int nativeHandleKeyBackspace(long h, String placeHolder) {
        return token();
    }

    @Implementation
    protected void nativeUpdateEngineSettings(long h, long userContextConfig, long extraConfig) {
    }

    @Implementation
    protected boolean nativeSetEnableLanguage(long h, LanguageDescriptor[] languages) {
        enabledLanguages.clear();
        if (languages != null) {
            for (LanguageDescriptor d : languages) {
                if (d != null && d.getLanguageToken() != null) {
                    enabledLanguages.add(d.getLanguageToken());
                }
            }
        }
        return true;
    }

    @Implementation
    protected int nativeSetSlideComposing(long h, int currentIndex, int maxIndex, ShiftStatus shiftStatus) {
        return token();
    }

    @Implementation
    protected int nativeInvokeSearchWithNewShiftState(long h, String query) {
        return token();
    }

    @Implementation
    protected int nativeInvokeSearchWithCurrentContext(long h, String searchPrefix) {
        return token();
    }

    @Implementation
    protected int nativeInvokeSingleSearch(long h, String query, String fallback) {
        return token();
    }

    @Implementation
    protected int nativeInvokePredictionWithCurrentContext(long h) {
        return token();
    }

    @Implementation
    protected String[] nativeAssociationEmoji(long h, String key, int maxCount) {
        return NO_STRINGS;
    }

    @Implementation
    protected String[] nativeExtraFindEmoji(long h, String key, int maxCount) {
        return NO_STRINGS;
    }

    @Implementation
    protected String[] nativePrefixFindEmoji(long h, String unicode, int maxCount) {
        return NO_STRINGS;
    }

    @Implementation
    protected String nativeGetEmojiModifyTime(long h) {
        return "0";
    }

    @Implementation
    protected boolean nativeDisableLanguage(long h, String language) {
        return enabledLanguages.remove(language);
    }

    @Implementation
    protected String[] nativeGetEnabledLanguages(long h) {
        return enabledLanguages.toArray(new String[0]);
    }

    @Implementation
    protected boolean nativeSetFirstLanguage(long h, String language) {
        if (language == null) {
            return false;
        }
        enabledLanguages.remove(language);
        enabledLanguages.add(0, language);
        return true;
    }

    @Implementation
    protected String nativeGetDetectorResult(long h) {
        return detectorResult;
    }

    @Implementation
    protected boolean nativeLexiconSupportSlideInput(long h, String language) {
        return false;
    }

    @Implementation
    protected boolean nativeSlideInputSupport(long h) {
        return false;
    }

    @Implementation
    protected String nativeGetDetectorStatisticInfo(long h) {
        return "";
    }

    @Implementation
    protected boolean nativeGetEnableContextAdjustFreq(long h) {
        return false;
    }

    @Implementation
    protected void nativeSetEnableContextAdjustFreq(long h, boolean isContextWithLanguage) {
    }

    @Implementation
    protected int nativeGetEmojiDictWordNumber(long h) {
        return 0;
    }

    @Implementation
    protected EngineCandidate[] nativeGetResult(long h, int direction) {
        return NO_CANDIDATES;
    }

    @Implementation
    protected EngineCandidate[] nativeGetPrevPageResult(long h) {
        return NO_CANDIDATES;
    }

    @Implementation
    protected EngineCandidate[] nativeGetNextPageResult(long h) {
        return NO_CANDIDATES;
    }

    @Implementation
    protected boolean nativeHasNextPageResult(long h) {
        return false;
    }

    @Implementation
    protected boolean nativeHasPrevPageResult(long h) {
        return false;
    }

    @Implementation
    protected boolean nativeRegisterWorkThread(long h, ThreadType threadType) {
        return true;
    }

    @Implementation
    protected String[] nativeListWorkThread(long h) {
        return NO_STRINGS;
    }

    @Implementation
    protected void nativeReleaseWorkThreads(long h) {
    }
}
