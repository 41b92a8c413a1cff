package com.soldelio.engine;

import android.content.Context;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.engine.assist.DomainPartAssist;
import com.soldelio.engine.assist.InputSuggestion;
import com.soldelio.engine.assist.PunctuationAssist;
import com.soldelio.engine.jni.CoreEngineManagerAdapter;
import com.soldelio.engine.jni.SlideGesturePerformanceMonitor;
import com.soldelio.engine.logics.SlideGestureStateMonitor;
import com.soldelio.multilanguage.Language;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.shell.parameter.ShiftStatus;
import com.soldelio.shell.parameter.TypedKeyInfo;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * Manages the engine behavior,
 * including key input / correction / suggestion(prediction) and candidate selection
 */
public class EngineManager {

    private static final String logTag = "EngineManager";

    /**
     * Sorted once when the class loads, so any lookup in this array may rely on ascending code
     * point order.
     */
    private static final int[] sortedDelimiters = StringTools.toCodePointArray("&#x0009;&#x0020;&#x000A;&#x00A0;\"()[]{}*&amp;&lt;&gt;+=|.,;:!?/_");

    static {
        Arrays.sort(sortedDelimiters);
    }

    protected final CoreEngineManagerAdapter adapter;

    protected final Context context;

    protected final PunctuationAssist punctuationAssist;

    protected final DomainPartAssist domainPartAssist;

    protected String currentLanguageCode;

    protected int currentLanguageId = -1;

    protected int currentLanguageFlag = 0;

    protected WeakReference<Language> languageRef;

    // update by setting listeners
    protected boolean emojiPredictionEnabled;

    // update by setting listeners
    protected boolean autoMatchPairEnabled;

    private static final int[] sentenceEndCodes = {
            '!',
            ',',
            '.',
            ';',
            '?'
    };

    public final SlideGestureStateMonitor slideMonitor = new SlideGestureStateMonitor();

    private final int[] apostropheDashCodes = {'\'', '-'};
    private final int[] terminatorCodes = {'!', '.', '?'};

    public EngineManager(final Context context) {
        // The application context is kept rather than the caller's, so this long-lived manager and
        // its adapter do not hold on to an Activity or similar short-lived context.
        this.context = context.getApplicationContext();

        adapter = new CoreEngineManagerAdapter(this.context);
        // Pairs with releaseWorkThread in release(). Callers must call release() when the manager
        // is no longer used.
        adapter.registerWorkThread();

        punctuationAssist = new PunctuationAssist();
        domainPartAssist = new DomainPartAssist(context);

        SettingMgr mgr = SettingMgr.getInstance();

        // Reads the current value first, and the listener keeps it in sync afterwards.
        // Boolean.parseBoolean gives false for null or anything but "true" (case ignored), so a
        // missing setting means disabled.
        emojiPredictionEnabled = Boolean.parseBoolean(mgr.getValue(SettingField.EMOJI_PREDICTION_ENABLE));
        mgr.addValueChangedListener(SettingField.EMOJI_PREDICTION_ENABLE, new SettingMgr.ValueChangedListener() {
            @Override
            public final void onValueChanged(Class<?> valueType, String updatedValue) {
                // A non-boolean update throws AssertionError back into whoever changed the
                // setting, and the field keeps its old value.
                if (valueType != boolean.class) {
                    throw new AssertionError("Value type should be boolean.");
                }
                emojiPredictionEnabled = Boolean.parseBoolean(updatedValue);
            }
        });

        autoMatchPairEnabled = Boolean.parseBoolean(mgr.getValue(SettingField.AUTO_MATCH_PAIR_SYMBOL));
        mgr.addValueChangedListener(SettingField.AUTO_MATCH_PAIR_SYMBOL, new SettingMgr.ValueChangedListener() {
            @Override
            public final void onValueChanged(Class<?> valueType, String updatedValue) {
                if (valueType != boolean.class) {
                    throw new AssertionError("Value type should be boolean.");
                }
                autoMatchPairEnabled = Boolean.parseBoolean(updatedValue);
            }
        });

        // The detector data must sit as a real file in the app files directory before the adapter
        // is pointed at it. Any failure here throws AssertionError out of the constructor.
        final Context appContext = this.context;
        {
            // copy detection.bin from asset to file directory
            boolean needCopy = true;

            final File detector = new File(appContext.getFilesDir(), ".detector");

            if (!detector.exists()) {
                if (!detector.mkdirs()) {
                    throw new AssertionError("Create language detector workspace failed. >>>" + detector.getAbsolutePath());
                }
            } else {
                // Only the presence of the name is checked. An existing detection.bin is never
                // overwritten or validated, so a new asset is not copied over an old file.
                final File[] files = detector.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(final File dir, final String filename) {
                        return filename.contentEquals("detection.bin");
                    }
                });
                if (files.length != 0) {
                    needCopy = false;
                }
            }

            if (needCopy) {
                if (!FileUtils.copyAssetFile(appContext, "res/detection.bin", detector.getAbsolutePath(), "detection.bin")) {
                    throw new AssertionError("Copy asset file failed. detection.bin");
                }
            }

            // The adapter is always given a directory path ending in '/'. For example,
            // ".../files/.detector" becomes ".../files/.detector/". File.getAbsolutePath normally
            // has no trailing slash, so the else branch is the usual one.
            if (detector.getAbsolutePath().endsWith("/")) {
                adapter.setDetectorWorkspacePath(detector.getAbsolutePath(), "detection.bin");
            } else {
                final String detectorPath = detector.getAbsolutePath() + "/";
                adapter.setDetectorWorkspacePath(detectorPath, "detection.bin");
            }
        }
    }

    public static boolean isDot(final int codePoint) {
        return codePoint == '.';
    }

    /**
     * Release the engine work thread
     */
    public final void release() {
        // Ends the work thread registered in the constructor. Other calls that go through the
        // adapter are not expected to work after this.
        adapter.releaseWorkThread();
    }

    /**
     * @return true if engine manager can return more candidates
     * See also {@link #getNextPage()}.
     */
    public final boolean hasNextPage() {
        return adapter.hasNextPageResult();
    }

    /**
     * Get next page
     * See also {@link #hasNextPage()}.
     */
    public final List<ICandidate> getNextPage() {
        return adapter.getNextPageResult();
    }

    /**
     * Get current candidates
     */
    public final List<ICandidate> getCandidates() {
        return adapter.getCandidates();
    }

    /**
     * Compose key in by user to search candidates
     *
     * @param composing current composing string
     * @return new candidates of current composing
     */
    public final List<ICandidate> queryCandidates(final String composing, final String secondsOneKeyComposing) {
        return adapter.getQueryResult(composing, secondsOneKeyComposing);
    }

    /**
     * Compose key in by user to search candidates
     *
     * @param composing current composing string
     * @return new candidates of current composing
     */
    public final List<ICandidate> queryCandidatesBySingle(final String composing) {
        return adapter.getQueryResult(composing);
    }

    /**
     * According to current string, get candidates
     *
     * @param text current text
     * @return new candidates of current input
     */
    public final List<ICandidate> predictCandidates(final String text) {
        return adapter.getPredictionResult(text);
    }

    /** Known mail domains that complete the domain part typed after '@' (at most five). */
    public final List<String> getEmailCompletions(String domainPrefix) {
        return domainPartAssist.complete(domainPrefix, 5);
    }

    /**
     * Get prediction candidates
     *
     * @return new candidates of current input
     */
    public final List<ICandidate> getPredictions() {
        return adapter.getPredictionResult();
    }

    /**
     * Get candidates for shift operation.
     *
     * @param status current shift status
     * @return new candidates after shift key action
     */
    public final List<ICandidate> getShiftCandidates(final ShiftStatus status, final String left, final String right) {
        return adapter.handleKeyShift(status, left, right);
    }

    /**
     * Get candidates for key correction
     *
     * @param keys  typed keys
     * @param shift current shift status
     * @return new candidates list for correction
     */
    public final List<ICandidate> getCorrectionCandidates(final List<TypedKeyInfo> keys, final ShiftStatus shift) {
        return adapter.getCorrectionByKey(keys, shift);
    }

    /**
     * Notify engine a half selection event
     *
     * @param candidate current candidate
     */
    public final void halfSelectCandidate(final ICandidate candidate) {
        // A required position of 0 marks the top candidate. Half selection and full selection both
        // count, so a candidate half-selected and then selected is counted twice.
        if (candidate.getRequiredPosition() == 0) {
            ++EngineStaticsManager.topCandidateSelectedCount;
        }
        ++EngineStaticsManager.candidateSelectedCount;

        adapter.onCandidateHalfSelected(candidate);
    }

    /**
     * Select current candidate
     *
     * @param candidate current candidate
     */
    public final void selectCandidate(final ICandidate candidate, final boolean log) {
        if (candidate.getRequiredPosition() == 0) {
            ++EngineStaticsManager.topCandidateSelectedCount;
        }
        ++EngineStaticsManager.candidateSelectedCount;

        adapter.onCandidateSelected(candidate, log);
    }

    /**
     * Returns true only when the same language is already loaded, or when enableLanguage succeeds.
     * It returns false for null, for a language whose descriptor is still missing after one
     * reload, and for a language without LSTM. The callback is used only when a descriptor is
     * present. It is called with false after the previous language is disabled, then with the
     * enable result. It is not called on the already-loaded path, so callback must be non-null
     * only in those cases.
     */
    public final boolean applyLanguage(final Language language, final IInputLogicCallback callback) {
        boolean res = false;

        if (language != null) {

            if (language.isLstmAllowed()) {

                // One reload attempt, then the descriptor is checked again below.
                if (!language.hasDescriptor()) {
                    // reload language
                    language.installed.loadDescriptor();
                    // check again
                }

                if (language.hasDescriptor()) {
                    if (SLog.isEnabled()) {
                        SLog.debug(logTag, "ApplyLanguage: [" + language.tag + "] Dictionary is ready");
                    }

                    if (currentLanguageCode != null && !currentLanguageCode.isEmpty()) {
                        // Tag, installed id and descriptor flag must all match to skip reloading.
                        // A change in any of them disables the old language and loads the new one.
                        // Only the weak reference is refreshed here.
                        if (currentLanguageCode.equals(language.tag)
                                && currentLanguageId == language.installed.version
                                && currentLanguageFlag == language.getDescriptor().getFlag()
                        ) {
                            languageRef = new WeakReference<Language>(language);

                            if (SLog.isEnabled()) {
                                SLog.debug(logTag, "ApplyLanguage: [" + language.tag + "] [" + language.installed.layoutKey + "] [" + language.installed.version + "] Dictionary is loaded already");
                            }

                            return true;
                        } else {
                            // The previous language is disabled before the new one is enabled, and
                            // listeners hear false in between.
                            adapter.disableLanguage(currentLanguageCode);

                            callback.onLanguageApplied(false);
                        }
                    }

                    // These fields are set before enableLanguage runs and are cleared again if it
                    // returns false, so a later call for the same language loads it again.
                    languageRef = new WeakReference<Language>(language);
                    currentLanguageCode = language.tag;
                    currentLanguageId = language.installed.version;
                    currentLanguageFlag = language.getDescriptor().getFlag();

                    punctuationAssist.language = language;

                    res = adapter.enableLanguage(language.getDescriptor());
                    if (!res) {
                        currentLanguageCode = null;
                        currentLanguageId = -1;
                        currentLanguageFlag = 0;
                    }

                    if (SLog.isEnabled()) {
                        SLog.debug(logTag, "ApplyLanguage: [" + language.tag + "] [" + language.installed.layoutKey + "] [" + language.installed.version + "] Dictionary is loaded " + res);
                    }

                    callback.onLanguageApplied(res);

                } else {
                    if (SLog.isEnabled()) {
                        SLog.debug(logTag, "ApplyLanguage: [" + language.tag + "] [" + language.installed.layoutKey + "] [" + language.installed.version + "] Dictionary is not ready");
                    }
                }
            } else { // no dictionary

                // No dictionary: the previous language is disabled, and id -1 with flag 0 restore
                // the initial "nothing loaded" values. punctuationAssist still gets the language,
                // so punctuation suggestions keep working.
                if (currentLanguageCode != null && !currentLanguageCode.isEmpty()) {

                    adapter.disableLanguage(currentLanguageCode);
                }

                languageRef = new WeakReference<Language>(language);
                currentLanguageCode = language.tag;
                currentLanguageId = -1;
                currentLanguageFlag = 0;

                punctuationAssist.language = language;

                if (SLog.isEnabled()) {
                    SLog.debug(logTag, "ApplyLanguage: [" + language.tag + "] [" + language.installed.layoutKey + "] [" + language.installed.version + "] Dictionary is not available");
                }
            }
        }

        return res;
    }

    public final void updateSettings(final long settingsLeft, final long settingsRight) {
        adapter.updateSettings(settingsLeft, settingsRight);
    }

    public final boolean isLanguageFeatureEnabled() {
        // Returns false when no language has been applied or the Language object has been
        // garbage-collected.
        if (languageRef != null) {
            Language language = languageRef.get();
            if (language != null) {
                return language.getScriptType().caseSensitive;
            }
        }

        return false;
    }

    /*
     * Notify engine to reset composing text
     */
    public final void resetComposing() {
        adapter.resetComposing();
    }

    /**
     * When the cursor moves, call this method to inform engine
     *
     * @param original current context input
     */
    public final void onCursorMoved(final InputContextParameter original) {
        adapter.cursorMoved(original);
    }

    /**
     * Notify engine that input starts
     */
    public final void beginInput(final boolean clearPreviousLanguageParams) {
        adapter.startInput(clearPreviousLanguageParams);
    }

    /**
     * Notify engine that input finishes
     */
    public final void endInput() {
        adapter.finishInput();
    }

    /**
     * Input backspace key to engine
     *
     * @param context current context input
     */
    public final void onBackspace(final String context, final boolean long_press) {
        ++EngineStaticsManager.backspaceCount;

        adapter.handleKeyBackspace(context, long_press);
    }

    /**
     * Get input suggestion based on the current input punctuation and associated contexts
     * @param code current punctuation code
     * @param before the input before current cursor
     * @param after  the input after current cursor
     * @return {@link InputSuggestion}, or null if no language is applied
     */
    public final InputSuggestion getPunctuationSuggestion(int code, String before, String after) {
        // Fields are copied to locals so a settings change or language switch on another thread
        // cannot alter the branches halfway through. InputSuggestion takes the text, chars to
        // remove before, chars to remove after, 0, then the add-space-before and add-space-after
        // flags, as the spacing branch below shows.
        PunctuationAssist punctuationAssist = this.punctuationAssist;
        boolean autoMatchPairEnabled = this.autoMatchPairEnabled;
        Language language = punctuationAssist.language;
        String aChar = "";
        if (language == null)
            return null;
        else {
            if (autoMatchPairEnabled) {
                // Paired punctuation is handed to suggestPair in ascending code point order,
                // whichever side was typed. For example, '(' (40) and ')' (41) both give min 40
                // and max 41.
                int idx = PunctuationAssist.getPairedCode(code);
                if (idx != -1) {
                    int max = Math.max(code, idx);
                    int min = Math.min(code, idx);
                    return PunctuationAssist.suggestPair(min, max, before, after);
                }
            }
            // Character.toChars also handles code points above U+FFFF.
            aChar = String.valueOf(Character.toChars(code));
            String lastWord = PunctuationAssist.extractLastWord(before, language.locale);

            // check previous word
            // if it is a single space, take the word before it
            if (!TextUtils.isEmpty(lastWord)) {
                if (Character.codePointCount(lastWord, 0, lastWord.length()) == 1 && Character.isSpaceChar(Character.codePointAt(lastWord, 0))) {
                    lastWord = StringTools.getLastWordAt(before, before.length() - lastWord.length(), language.locale);
                }
                // A URL scheme followed by ':' gets no added spaces. Exactly one space between the
                // scheme and the cursor is removed. For example, before = "see http " gives index
                // 4 and gap 9 - (4 + 4) = 1, so one space is removed and the result is "see
                // http:".
                if (code == ':' && !lastWord.isEmpty() && (lastWord.equalsIgnoreCase("http") || lastWord.equalsIgnoreCase("https") || lastWord.equalsIgnoreCase("ftp") || lastWord.equalsIgnoreCase("ftps"))) {
                    int index = before.lastIndexOf(lastWord);
                    int gap = (before.length() - (index + lastWord.length()));
                    if (gap == 1 && Character.isSpaceChar(StringTools.lastCodePoint(before))) {
                        return new InputSuggestion(aChar, 1, 0, 0, false, false);
                    } else {
                        return new InputSuggestion(aChar, 0, 0, 0, false, false);
                    }
                } else if (code == '.' && !lastWord.isEmpty() && lastWord.equalsIgnoreCase("www")) {
                    int index = before.lastIndexOf(lastWord);
                    int gap = (before.length() - (index + lastWord.length()));
                    if (gap == 1 && Character.isSpaceChar(StringTools.lastCodePoint(before))) {
                        return new InputSuggestion(aChar, 1, 0, 0, false, false);
                    } else {
                        return new InputSuggestion(aChar, 0, 0, 0, false, false);
                    }
                }
            }
            // check latest sentence
            if (!TextUtils.isEmpty(before)) {
                // Once the text before the cursor starts with a URL scheme, every code (quotes
                // included) is inserted without spacing. Only one trailing space is removed.
                boolean containUrlSchemeCase = PunctuationAssist.startsWithUrlScheme(before, language.locale);
                if (containUrlSchemeCase) {
                    boolean blankAppear = Character.isSpaceChar(StringTools.lastCodePoint(before));
                    // check space
                    if (blankAppear) {
                        return new InputSuggestion(aChar, 1, 0, 0, false, false);
                    } else {
                        return new InputSuggestion(aChar, 0, 0, 0, false, false);
                    }
                }
            }

            // '&' is always inserted as-is, with no spacing changes.
            if (code == '&') {
                return new InputSuggestion(aChar, 0, 0, 0, false, false);
            }

            // everything except quotes: adjust the spaces around the punctuation
            if (code != '"' && code != '\'') {
                boolean needsSpaceBefore = PunctuationAssist.needsSpaceBefore(code);
                boolean needsSpaceAfter = PunctuationAssist.needsSpaceAfter(code);
                boolean addSpaceBefore;
                int removeCountBefore;
                if (before.length() > 0) {
                    int lastCode = StringTools.lastCodePoint(before);
                    // '\n' needs its own check because Character.isSpaceChar does not treat it as
                    // a space. Repeating the same mark, as in "!!", never inserts a space between
                    // the two.
                    addSpaceBefore = needsSpaceBefore && !Character.isSpaceChar(lastCode) && lastCode != '\n' && lastCode != code;
                    // One trailing space is removed only when this mark takes no space before it
                    // and that space is not the whole of before. For example, "hi" plus a space,
                    // then ',' gives "hi,".
                    removeCountBefore = !needsSpaceBefore && Character.isSpaceChar(lastCode) && before.length() > 1 ? 1 : 0;
                } else {
                    removeCountBefore = 0;
                    addSpaceBefore = false;
                }
                int firstCode = StringTools.firstCodePoint(after);
                // Both conditions test after.length() first, so an empty after never depends on
                // the code point firstCodePoint returns for it.
                boolean addSpaceAfter = needsSpaceAfter && (after.length() == 0 || !Character.isSpaceChar(firstCode));
                // One leading space after the cursor is removed only when this mark takes no space
                // after it.
                int removeCountAfter = needsSpaceAfter || after.length() <= 0 || !Character.isSpaceChar(firstCode) ? 0 : 1;
                return new InputSuggestion(aChar, removeCountBefore, removeCountAfter, 0, addSpaceBefore, addSpaceAfter);
            }

            // quotes
            if (!TextUtils.isEmpty(before) && StringTools.isAllDigits(StringTools.getLastWord(before, language.locale))) {
                int lastCode = StringTools.lastCodePoint(before);
                if (Character.isSpaceChar(lastCode)) {
                    return new InputSuggestion(aChar, 1, 0, 0, false, true);
                } else {
                    return new InputSuggestion(aChar, 0, 0, 0, false, true);
                }
            }
            boolean unbalancedOccurrences = PunctuationAssist.hasUnbalancedOccurrences(before, aChar, language.locale);
            if (!unbalancedOccurrences) {

                // Because the check below repeats this condition, any before ending in ':' always
                // returns here with only a space before.
                if (before.endsWith(":")) {
                    return new InputSuggestion(aChar, 0, 0, 0, true, false);
                }

                if (before.endsWith(":")) {
                    return new InputSuggestion(aChar, 0, 0, 0, true, false);
                }
                else {
                    int lastCode = StringTools.lastCodePoint(before);
                    int firstCode = StringTools.firstCodePoint(after);

                    if (!TextUtils.isEmpty(before) && !Character.isSpaceChar(lastCode)) {
                        return new InputSuggestion(aChar, 0, 0, 0, true, false);
                    }

                    return new InputSuggestion(aChar, 0, 0, 0, false, false);
                }
            } else { // surplus

                int lastCode = StringTools.lastCodePoint(before);
                int firstCode = StringTools.firstCodePoint(after);
                // Here one space before the quote is removed whenever the text before ends in a
                // space. A space is added after unless the text after already starts with one.
                if (!Character.isSpaceChar(lastCode)) {
                    if (!TextUtils.isEmpty(after) && Character.isSpaceChar(firstCode)) {
                        return new InputSuggestion(aChar, 0, 0, 0, false, false);
                    } else {
                        return new InputSuggestion(aChar, 0, 0, 0, false, true);
                    }
                } else {
                    if (!TextUtils.isEmpty(after) && Character.isSpaceChar(firstCode)) {
                        return new InputSuggestion(aChar, 1, 0, 0, false, false);
                    } else {
                        return new InputSuggestion(aChar, 1, 0, 0, false, true);
                    }
                }
            }
        }
    }

    /**
     * Input backspace key to engine during slide gesture handling
     *
     * @param context current context input
     */
    public final void onSlideBackspace(final String context, final boolean long_press) {
        // The monitor sees the backspace before the engine does, and any active gesture is ended,
        // so the next slide starts fresh.
        final SlideGestureStateMonitor slideMonitor = this.slideMonitor;
        slideMonitor.handleSlideEnd(context);
        if (slideMonitor.enabled) {
            slideMonitor.enabled = false;
        }

        adapter.handleKeyBackspace(context, long_press);
    }

    /**
     * Input enter key to engine
     */
    public final void onEnterKey() {
        adapter.handleKeyEnter();
    }

    /**
     * Input space key to engine
     */
    public final void onSpaceKey() {
        adapter.handleKeySpace();
    }

    /**
     * Input punctuation key to engine
     *
     * @param keyCode current punctuation key
     */
    public final void inputPunctuation(final int keyCode) {
        adapter.handleInputPunctuation(keyCode);
    }

    /**
     * Input symbol key to engine
     *
     * @param keyCode current symbol key
     */
    public final void inputSymbol(final int keyCode) {
        adapter.handleInputSymbol(keyCode);
    }

    /**
     * Input number key to engine
     *
     * @param keyCode current number key
     */
    public final void inputNumber(final int keyCode) {
        adapter.handleInputNumber(keyCode);
    }

    /**
     * Input emoji key to engine
     *
     * @param emoji emoji string to input
     */
    public final void inputEmoji(final String emoji) {
        adapter.handleInputEmoji(emoji);
    }

    /**
     * Input emoticon key to engine
     *
     * @param emoticon emoticon string to input
     */
    public final void inputEmoticon(final String emoticon) {
        adapter.handleInputEmoticon(emoticon);
    }

    /**
     * Input other key combination to engine
     *
     * @param input  key string to input
     */
    public final void inputOtherCombination(final String input, final int action) {
        adapter.handleInputOtherCombination(input, action);
    }

    /**
     * Get the language detector result
     */
    public final String getLanguageDetection() {
        return adapter.getDetectorResult();
    }

    /**
     * Get the language detector statistic info
     */
    public final String getDetectorStatistics() {
        return adapter.getDetectorStatisticInfo();
    }

    /**
     * Clear slide nodes
     */
    public final void clearSlide() {
        adapter.clearSlideNode();
    }

    /**
     * Push current slide input to engine
     *
     * @param key   current key
     * @param infos typed key infos
     */
    public final void pushSlideInput(final String key, final boolean first, final boolean foundIndex, final TypedKeyInfo infos[]) {
        adapter.pushSlideNode(key, first, foundIndex, infos);
    }

    /**
     * Compute slide results.
     *
     * @param triggeredByGestureIndex Computing operation by gesture
     * @param status            shift status
     */
    public final List<ICandidate> computeSlideCandidates(final boolean triggeredByGestureIndex, final ShiftStatus status) {
        // Gesture-triggered computation asks for up to 30 candidates at depth 3. Otherwise only 1
        // candidate at depth 1 is requested. Only gesture-triggered results are reported to the
        // performance monitor.
        final int MAX_ALLOW = triggeredByGestureIndex ? 30 : 1;
        final int MAX_DEPTH = triggeredByGestureIndex ? 3 : 1;

        final List<ICandidate> candidates = adapter.setSlideComposing(MAX_ALLOW, MAX_DEPTH, status);

        if (triggeredByGestureIndex) {
            SlideGesturePerformanceMonitor.complete(candidates);
        }

        return candidates;
    }

    /**
     * @return true if the engine supports slide gesture input
     */
    public final boolean supportsSlideGesture() {
        return adapter.isSlideGestureSupported();
    }

    /**
     * Get emoji candidates for the input
     *
     * @param emoji emoji string input
     */
    public final String[] getEmojisFor(final String emoji, final int firstParagraph) {
        return adapter.getEmojisWithInput(emoji, firstParagraph);
    }

    /**
     * Get extra emoji candidates for the input, at most 50
     *
     * @param text current text
     */
    public final String[] getExtraEmojis(final String text) {
        // The engine is asked for at most 50 extra emojis.
        return adapter.getExtraEmojiWithInput(text, 50);
    }

    /**
     * Get preceding emoji candidates for the input
     *
     * @param emoji emoji string input
     */
    public final String[] getPrecedingEmojis(final String emoji, final int firstParagraph) {
        return adapter.getPreEmojis(emoji, firstParagraph);
    }

    /**
     * @return true if the engine supports emoji search
     */
    public final boolean supportsEmojiSearch() {
        return adapter.isEmojiSearchSupported();
    }

    /**
     * @return modify time of the emoji data
     */
    public final String getEmojiDataModifiedTime() {
        return adapter.getEmojiDataModifyTime();
    }

    /**
     * @return all emoji names
     */
    public final String getAllEmojiNames() {
        return adapter.getAllEmojiName();
    }

    /**
     * log the emoji selection to engine
     */
    public final void recordEmojiSelection(final String ngram, final String emoji) {
        adapter.onEmojiSelected(ngram, emoji);
    }

    /**
     * Check if one lexicon support slide input
     *
     * @param lexicon current lexicon
     * @return support slide or not
     */
    public final boolean supportsSlideInputForLexicon(final String lexicon) {
        return adapter.isLexiconSupportSlideInput(lexicon);
    }

    /** Set by a logic whose field or language offers no candidates. */
    public volatile boolean candidatesDisabled;

    public final void setCandidatesDisabled(final boolean disabled) {
        candidatesDisabled = disabled;
    }

    /**
     * Composing text was deleted by the user: the engine is told as for a backspace, with the
     * deleted text as context.
     */
    public final void onComposingDelete(final String deletedText, final boolean contextEmpty) {
        onBackspace(deletedText == null ? "" : deletedText, false);
    }
}
