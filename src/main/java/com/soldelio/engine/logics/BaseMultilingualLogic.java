package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;

import com.soldelio.engine.CapitalizationMode;
import com.soldelio.engine.CombinationType;
import com.soldelio.engine.CommitType;
import com.soldelio.engine.EditorInfoHelper;
import com.soldelio.engine.ElementType;
import com.soldelio.engine.EngineDebug;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputActionCallback;
import com.soldelio.engine.IInputComposer;
import com.soldelio.engine.IInputLogicCallback;
import com.soldelio.engine.InputContextParameter;
import com.soldelio.engine.InputContextSnapshot;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.PublishResult;
import com.soldelio.engine.RecognizeResult;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.UnicodeConstants;
import com.soldelio.engine.WordRecognizer;
import com.soldelio.engine.calculate.CalculateManager;
import com.soldelio.engine.candidate.SimpleCandidate;
import com.soldelio.engine.commons.InputConnectException;
import com.soldelio.engine.composers.InputComposerFactory;
import com.soldelio.engine.jni.SlidePointTracker;
import com.soldelio.engine.validator.EmailValidator;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.multilanguage.Language;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.shell.parameter.EngineId;
import com.soldelio.shell.parameter.ShiftStatus;
import com.soldelio.shell.parameter.TypedKeyInfo;
import com.soldelio.utilities.CountDownTimerEx;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 多语言输入逻辑基类
 * 子类通过抽象方法实现各自输入模式的差异
 *
 * <p>继承自 RichTextLogic</p>
 */
public abstract class BaseMultilingualLogic extends RichTextLogic {

    private static final String TAG = "BaseMultilingualLogic";

    /** 目标语言 */
    protected final Language language;

    /** 输入合成器 */
    protected final IInputComposer composer;

    /** 是否空格分隔语言 */
    protected final boolean spaceSeparatedLanguage;

    /** 输入引擎管理器 */
    protected final EngineManager engineManager;

    /** 滑动手势监视器 */
    final SlideGestureStateMonitor slideMonitor;

    /** 是否支持 Shift 大小写状态 */
    protected boolean enabled;

    /** 输入逻辑回调 */
    protected final IInputLogicCallback logicCallback;

    /** 是否禁止候选词 */
    protected final boolean suppressCandidates;

    /** 输入动作回调，禁止候选词时为 null */
    protected final IInputActionCallback actionCallback;

    /** 当前发布的候选结果 */
    protected final PublishResult publishResult2 = new PublishResult();

    /** 当前输入上下文参数 */
    protected final InputContextParameter contextParameter = new InputContextParameter();

    /** Works out the calculator candidate (see publishCalculation). */
    protected final CalculateManager calculateManager = new CalculateManager();

    protected boolean autoCorrect = true;
    protected CapitalizationMode capitalizationMode;

    /** 是否禁止选词后自动追加空格 */
    protected boolean autoSpaceSuppressed = false;

    public final void setAutoSpaceSuppressed(boolean v) {
        autoSpaceSuppressed = v;
    }
    public final boolean isCandidateEnabled() { return isCandidateAllowed(); }

    /** The session shows, and lets a tap pick, what this logic publishes while candidates are enabled. */
    @Override
    public boolean isComposing() { return isCandidateEnabled(); }

    public boolean isShiftEnabled() { return enabled; }

    /**
     * 双空格补句号时视为已有标点的字符（有序，供二分查找）
     */
    protected final int[] punctuationCodes = {'!', '#', '$', '%', '&', '+', ',', '.', ':', ';', '?'};

    protected boolean spacePending = false;  // 空格已提交且计时未结束

    /** 计时结束后清除 spacePending */
    protected final CountDownTimerEx spaceTimer = new CountDownTimerEx() {
        @Override
        public final void onFinish() {
            spacePending = false;
        }
    };

    // =========================================================================
    // 退格撤销：最近选中的候选词及其原输入
    // =========================================================================
    protected String lastCandidateWord;
    protected String lastComposingText;


    // =========================================================================
    // 构造函数
    // =========================================================================

    /**
     * 构造多语言输入逻辑
     *
     * @param context   输入法服务，必须非空
     * @param manager   输入引擎管理器，必须非空
     * @param language  目标语言，必须非空
     * @param callback  输入逻辑回调，必须非空
     * @param actionCb  输入动作回调，必须非空
     * @param suppressMode 是否抑制候选词
     */
    public BaseMultilingualLogic(@NonNull InputMethodService context,
                                 @NonNull EngineManager manager,
                                 @NonNull Language language,
                                 @NonNull IInputLogicCallback callback,
                                 @NonNull IInputActionCallback actionCb,
                                 boolean suppressMode) {
        super(context);
        this.language = language;
        this.composer = InputComposerFactory.createComposer(language);
        this.spaceSeparatedLanguage = UnicodeConstants.isSpaceSeparated(language.tag);
        this.engineManager = manager;
        this.slideMonitor = (engineManager.slideMonitor == null) ? new SlideGestureStateMonitor() : engineManager.slideMonitor;
        this.enabled = manager.isLanguageFeatureEnabled();
        if (this.enabled) {
            this.shiftState = ShiftKeyState.SHIFT_NORMAL;
        } else {
            this.shiftState = ShiftKeyState.SHIFT_INVALID;
        }
        this.logicCallback = callback;
        this.suppressCandidates = suppressMode;
        this.actionCallback = suppressMode ? null : actionCb;
    }

    @Override
    public final ShiftKeyState getShiftState() {
        if (!isShiftEnabled()) {
            return ShiftKeyState.SHIFT_INVALID;
        }
        // Caps Lock 状态由用户显式控制，不需要重新计算
        if (shiftState != ShiftKeyState.SHIFT_LOCKED) {
            shiftState = computeShiftState();
        }
        return shiftState;
    }

    @Override
    public void startEditing(EditorInfo info) {
        super.startEditing(info);
        if (isUrlInput || isPasswordInput) {
            capitalizationMode = CapitalizationMode.CAP_MODE_OFF;
        } else {
            capitalizationMode = EditorInfoHelper.getCapitalizationMode(info);
        }
        if (capitalizationMode == CapitalizationMode.CAP_MODE_OFF) {
            shiftState = ShiftKeyState.SHIFT_NORMAL;
        } else {
            shiftState = ShiftKeyState.SHIFT_PRESSED;
        }
        deleteComposition();
        publishResult2.clear();
        engineManager.setCandidatesDisabled(!isCandidateAllowed());
        if (actionCallback != null) {
            actionCallback.onStartInput(editorInfo, language);
        }
        updateComposingState();
    }

    public final void onFinishInput() {
        beginEdit();
        if (!cancelSelectionIfAny()) {
            if (connectionWrapper.hasComposition()) {
                flushComposition(true);
                commitComposingWord();
            }
        }
        if (actionCallback != null) {
            actionCallback.onInputFinished(contextCache.textBefore.toString() + contextCache.getTextAfter());
            actionCallback.onStatistics(engineManager.getDetectorStatistics());
        }
        engineManager.endInput();
        publishResult2.clear();
        contextCache.reset();
        finishUpdate();
    }

    public void moveCursorRight() {
        if (contextCache.selectionEnd != -1) {
            beginEdit();
            boolean needEndEdit = true;
            if (!cancelSelectionIfAny()) {
                boolean hadComposition = connectionWrapper.hasComposition();
                int composingBase = contextCache.composingBase;
                int composingEnd = contextCache.pendingEnd;
                int cursorPosition = contextCache.selectionEnd;
                if (hadComposition) {
                    flushComposition(true);
                    flushCompositionWord();
                }
                // 计算右移跨过的字符数：一个字符及其后的组合标记
                int charsToSkip = 0;
                for (Iterator<Integer> it = StringTools.codePoints(contextCache.getTextAfter()); it.hasNext(); ) {
                    int codePoint = it.next();
                    int type = Character.getType(codePoint);
                    if (type == Character.COMBINING_SPACING_MARK || type == Character.NON_SPACING_MARK) {
                        charsToSkip += Character.charCount(codePoint);
                    } else if (charsToSkip > 0) {
                        break;
                    } else {
                        charsToSkip += Character.charCount(codePoint);
                    }
                }
                if (charsToSkip > 0) {
                    connectionWrapper.moveCursorByOffset(charsToSkip);
                    if (hadComposition) {
                        flushComposition(true);
                        int newCursor = cursorPosition + charsToSkip;
                        if (newCursor <= composingEnd) {
                            setComposing(composingBase, newCursor, composingEnd);
                        } else {
                            afterCommit(false);
                        }
                    } else {
                        afterCommit(false);
                    }
                } else if (hadComposition) {
                    flushComposition(true);
                    setComposing(composingBase, cursorPosition, composingEnd);
                    needEndEdit = false;
                } else {
                    afterCommit(false);
                    needEndEdit = false;
                }
            } else {
                afterCommit(false);
            }
            refreshState();
            if (needEndEdit) {
                endEdit();
            } else {
                connectionWrapper.endBatchEdit();
            }
            updateComposingState();
        }
    }

    public void moveCursorLeft() {
        if (contextCache.selectionEnd > 0) {
            beginEdit();
            if (!cancelSelectionIfAny()) {
                boolean hadComposition = connectionWrapper.hasComposition();
                int composingBase = contextCache.composingBase;
                int composingEnd = contextCache.pendingEnd;
                int cursorPosition = contextCache.selectionEnd;
                if (hadComposition) {
                    flushComposition(true);
                    flushCompositionWord();
                }
                // 计算左移跨过的字符数：组合标记及其前的一个字符
                int charsToSkip = 0;
                for (Iterator<Integer> it = StringTools.reverseCodePoints(contextCache.textBefore.toString()); it.hasNext(); ) {
                    int codePoint = it.next();
                    int type = Character.getType(codePoint);
                    charsToSkip += Character.charCount(codePoint);
                    if (type != Character.COMBINING_SPACING_MARK && type != Character.NON_SPACING_MARK) {
                        break;
                    }
                }
                if (charsToSkip > 0) {
                    if (connectionWrapper.moveCursorByOffset(-1 * charsToSkip)) {
                        if (hadComposition) {
                            flushComposition(true);
                            int newCursor = cursorPosition - charsToSkip;
                            if (newCursor > composingBase) {
                                setComposing(composingBase, newCursor, composingEnd);
                            } else {
                                afterCommit(false);
                            }
                        } else {
                            afterCommit(false);
                        }
                        refreshState();
                    }
                }
            } else {
                afterCommit(false);
                refreshState();
            }
            finishUpdate();
        }
    }

    public final void insertText(String qwertyCode) {
        beginEdit();
        flushComposing();
        connectionWrapper.commitText(qwertyCode, 1, CommitType.CT_TEXT);
        afterCommit(false);
        refreshState();
        finishUpdate();
    }

    /** Text from outside the keys (voice, clipboard) goes after the word being typed. */
    @Override
    public void commitText(String text) {
        insertText(text);
    }

    @Override
    public void commitCombination(String combinationText, CombinationType combinationType) {
        beginEdit();
        flushComposing();

        String textBefore = contextCache.textBefore.toString();
        String committedText = combinationText;
        if (combinationType == CombinationType.EmojiArt || combinationType == CombinationType.AsciiArt) {
            boolean missingTrailingNewline = !combinationText.endsWith("\n");
            if (!textBefore.isEmpty() && !textBefore.endsWith("\n")) {
                connectionWrapper.commitText("\n", 1, CommitType.CT_SYMBOL);
            }
            committedText = combinationText + (missingTrailingNewline ? "\n" : "");
        }
        connectionWrapper.commitText(committedText, 1, CommitType.CT_COMBINATION);

        if (combinationType == CombinationType.Emoji) {
            engineManager.inputEmoji(combinationText);
        } else if (combinationType == CombinationType.Emoticon) {
            engineManager.inputEmoticon(combinationText);
        } else {
            engineManager.inputOtherCombination(combinationText, combinationType.code);
        }

        if (actionCallback != null) {
            actionCallback.onStatsRecorded(textBefore, combinationText, combinationType.code);
        }
        refreshState();
        finishUpdate();
    }

    public void handleCharacter(int code) {
        if (actionCallback != null) {
            actionCallback.onKeyCode(code);
        }

        if (connectionWrapper.hasComposition()) {
            flushComposition(false);
            String textBefore = contextCache.getTextBeforeComposition();
            int lastCharBefore = StringTools.lastCodePoint(textBefore);
            if (isSuffixKey(code) && Character.isLetter(lastCharBefore)) {
                List<TypedKeyInfo> typedKeys = new ArrayList<>(1);
                typedKeys.add(new TypedKeyInfo(code, 100));
                onKeysTyped(-1, -1, typedKeys);
                return;
            }
            if (code == '@') {
                EmailValidator.getInstance();
                if (EmailValidator.isValidLocalPart(textBefore)) {
                    List<TypedKeyInfo> typedKeys = new ArrayList<>(1);
                    typedKeys.add(new TypedKeyInfo(code, 100));
                    onKeysTyped(-1, -1, typedKeys);
                    return;
                }
            }
            if (code == '.') {
                String[] parts = textBefore.split("@");
                if (parts.length == 2) {
                    EmailValidator.getInstance();
                    if (EmailValidator.isValidLocalPart(parts[0]) && EmailValidator.getDomainValidator().isValid(parts[1])) {
                        List<TypedKeyInfo> typedKeys = new ArrayList<>(1);
                        typedKeys.add(new TypedKeyInfo(code, 100));
                        onKeysTyped(-1, -1, typedKeys);
                        return;
                    }
                }
            }
        }

        if (isWordSeparator(code)) {
            beginEdit();
            deleteSelectionIfAny();

            // 光标前是以 "." 结尾的数字串时，把它与新输入的数字重新设为组合文本
            if (Character.isDigit(code)) {
                String textBefore = contextCache.textBefore.toString();
                String textBeforeTrim = textBefore.trim();
                int lastSpace = textBeforeTrim.lastIndexOf(' ');
                String lastWord = (lastSpace == -1) ? textBeforeTrim : textBeforeTrim.substring(lastSpace + 1);
                lastWord = StringTools.getTrailingNumber(lastWord);

                if ((textBefore.length() > 0) && StringTools.isNumeric(lastWord) && lastWord.endsWith(".")) {
                    String newText = StringTools.getLastWord(lastWord + String.valueOf(Character.toChars(code)), language.locale);
                    if (Character.codePointCount(newText, 0, newText.length()) > 1) {
                        if (!textBefore.contentEquals(textBeforeTrim)) {
                            int toBackSpace = textBefore.length() - (textBefore.indexOf(textBeforeTrim) + textBeforeTrim.length());
                            connectionWrapper.deleteSurroundingText(toBackSpace, 0);
                        }
                        int setComposingBase = contextCache.selectionEnd - newText.length() + 1;
                        setComposing(setComposingBase, contextCache.selectionEnd, contextCache.selectionEnd);
                        updateContext(contextCache.getTextBeforeComposition(), "", "");
                        engineManager.onCursorMoved(contextParameter);
                    }
                }
            }

            List<TypedKeyInfo> typedKeys = new ArrayList<>(1);
            typedKeys.add(new TypedKeyInfo(code, 100));
            onKeysTyped(-1, -1, typedKeys);
            endEdit();
            return;
        }

        if (Character.isDigit(code)) {
            beginEdit();
            if (!deleteSelectionIfAny() && connectionWrapper.hasComposition()) {
                handleDigitComposition();
            }
            connectionWrapper.commitText(String.valueOf(Character.toChars(code)), 1, CommitType.CT_DIGIT);
            engineManager.inputNumber(code);
            endEdit();

        } else if (isPunctuationKey(code)) {
            beginEdit();
            if (!deleteSelectionIfAny() && connectionWrapper.hasComposition()) {
                handleDirectCommit(code);
            }
            if (isPasswordInput) {
                connectionWrapper.commitText(String.valueOf(Character.toChars(code)), 1, CommitType.CT_PUNCTUATION);
            } else {
                commitKeyDirectly(code);
            }
            engineManager.inputPunctuation(code);
            endEdit();

        } else if (Character.isLetter(code) && !UnicodeConstants.isStandaloneLetter(code, language.locale)) {
            beginEdit();
            deleteSelectionIfAny();
            List<TypedKeyInfo> typedKeys = new ArrayList<>(1);
            typedKeys.add(new TypedKeyInfo(code, 100));
            onKeysTyped(-1, -1, typedKeys);
            endEdit();

        } else {
            beginEdit();
            if (!deleteSelectionIfAny() && connectionWrapper.hasComposition()) {
                handleSymbolComposition();
            }
            connectionWrapper.commitText(String.valueOf(Character.toChars(code)), 1, CommitType.CT_SYMBOL);
            engineManager.inputSymbol(code);
            finishUpdate();
        }
        refreshState();
        if (CalculateManager.isOperator(code)) {
            publishCalculation(code);
        }
    }

    /** While an address is typed ("name@gm"), the known mail domains it may end in lead the candidates. */
    private List<ICandidate> addEmailCompletions(List<ICandidate> candidates) {
        String word = contextParameter.before;
        int at = word.lastIndexOf('@');
        if (at <= 0 || !EmailValidator.isValidLocalPart(word.substring(0, at))) {
            return candidates;
        }
        List<String> domains = engineManager.getEmailCompletions(word.substring(at + 1));
        if (domains.isEmpty()) {
            return candidates;
        }
        List<ICandidate> result = new ArrayList<>();
        for (String domain : domains) {
            result.add(new SimpleCandidate(word.substring(0, at + 1) + domain, 0, EngineId.ENGINE_ID_EMAIL.ordinal()));
        }
        if (candidates != null) {
            result.addAll(candidates);
        }
        return result;
    }

    /**
     * An operator typed after an arithmetic expression ("12*3+4" then '=' or another operator)
     * offers the expression's value as the only candidate.
     */
    private void publishCalculation(int operator) {
        String text = contextCache.textBefore.toString();
        int end = text.lastIndexOf(String.valueOf(Character.toChars(operator)));
        if (end < 0 || !isCandidateAllowed() || !calculateManager.calculate(text.substring(0, end))) {
            return;
        }
        String value = calculateManager.getResult();
        if ("error".equalsIgnoreCase(value)) {
            return;
        }
        List<ICandidate> results = new ArrayList<>(1);
        results.add(new SimpleCandidate(value, 0, EngineId.ENGINE_ID_CALCULATE.ordinal()));
        publishResult2.publishCalculateResult(results, "", value);
        logicCallback.onPublishResult(publishResult2);
    }

    public void onKeysTyped(int atX, int atY, List<TypedKeyInfo> keys) {
        if (keys.isEmpty()) return;
        if (actionCallback != null) {
            actionCallback.onKeysTyped(atX, atY, keys);
        }
        beginEdit();
        handleTypedKeys(keys);
        finishUpdate();
    }

    public void commitAutoInput(String autoInputText) {
        beginEdit();
        deleteSelectionIfAny();
        connectionWrapper.commitText(autoInputText, 1, CommitType.CT_TEXT);
        finishUpdate();
    }

    @Override
    public boolean handleEnter() {
        beginEdit();

        int imeOptions = EditorInfoHelper.getImeAction(editorInfo);
        if (imeOptions != EditorInfo.IME_ACTION_NONE && imeOptions != EditorInfo.IME_ACTION_UNSPECIFIED) {
            discardComposing();
            connectionWrapper.performEditorAction(imeOptions);
            if (actionCallback != null) {
                actionCallback.onInputFinished(contextCache.textBefore.toString() + contextCache.getTextAfter());
            }
            resetEngine();
            updateContext("", "", "");
            engineManager.onCursorMoved(contextParameter);
            publishResult2.clear();
            logicCallback.onCandidatesCleared();
            logicCallback.onCurrentWordChanged("");
            logicCallback.onInputReset();
            if (isShiftEnabled()) {
                logicCallback.onShiftReset();
            }

        } else {
            discardComposing();
            connectionWrapper.commitText("\n", 1, CommitType.CT_SINGLE);
            engineManager.onEnterKey();
            refreshState();
            if (actionCallback != null) {
                actionCallback.onEnter();
            }
        }

        finishUpdate();
        return true;
    }


    @Override
    public boolean handleSpace() {
        beginEdit();
        boolean autoSpaceReplaced = false;

        if (deleteSelectionIfAny()) {
            String updatedTextBefore = contextCache.textBefore.toString();
            if (!TextUtils.isEmpty(updatedTextBefore)) {
                int lastCharBefore = StringTools.lastCodePoint(updatedTextBefore);
                if (!Character.isSpaceChar(lastCharBefore)) {
                    connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                    engineManager.onSpaceKey();
                    if (actionCallback != null) {
                        actionCallback.onSpace();
                    }
                }
            }

        } else if (connectionWrapper.hasComposition()) {
            flushComposition(false);
            commitWordSpacing();
            if (spaceSeparatedLanguage) {
                connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
            }
            engineManager.onSpaceKey();
            if (actionCallback != null) {
                actionCallback.onSpace();
            }
            // 启动空格计时器，用于检测连续两次空格
            startSpaceTimer();

        } else if (spacePending) {
            String updatedTextBefore = contextCache.textBefore.toString();

            if (!isSensitiveField() && InputSettings.getInstance().doubleSpacePeriod && updatedTextBefore.length() > 0) {
                // 光标前恰有一个空格且其前不是标点时，插入句号代替空格
                int spaceCount = 0;
                boolean periodInserted = false;
                for (Iterator<Integer> iterFirstChar = StringTools.reverseCodePoints(updatedTextBefore); iterFirstChar.hasNext(); ) {
                    int lastCodePoint = iterFirstChar.next();
                    if (Character.isSpaceChar(lastCodePoint)) {
                        spaceCount++;
                        continue;
                    }
                    if (spaceCount == 1 && !isPunctuationCode(lastCodePoint)) {
                        commitKeyDirectly('.');
                        engineManager.inputPunctuation('.');
                        periodInserted = true;
                    }
                    break;
                }
                if (!periodInserted) {
                    connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                    engineManager.onSpaceKey();
                    if (actionCallback != null) {
                        actionCallback.onSpace();
                    }
                }
            } else {
                connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                engineManager.onSpaceKey();
                if (actionCallback != null) {
                    actionCallback.onSpace();
                }
            }
            spacePending = false;

        } else {
            if (spaceSeparatedLanguage && InputSettings.getInstance().smartSpace) {
                CommitType lastCommitType = connectionWrapper.getLastCommitType();
                if (isAutoAppendSpaceType(lastCommitType)) {
                    // 删除上一次自动追加的空格，替换为新的空格
                    connectionWrapper.deleteForwardAuto();
                    connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                    engineManager.onSpaceKey();
                    startSpaceTimer();
                    autoSpaceReplaced = true;
                } else {
                    connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                    engineManager.onSpaceKey();
                }
            } else {
                connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                engineManager.onSpaceKey();
                startSpaceTimer();
            }
            if (actionCallback != null) {
                actionCallback.onSpace();
            }
        }
        if (!autoSpaceReplaced) {
            afterCommit(true);
            refreshState();
        }

        finishUpdate();
        return true;
    }

    @Override
    public boolean handleBackspace() {
        onBackspace();
        return true;
    }

    /** The backspace key; the language logics override it with their own composing rules. */
    public void onBackspace() {
        deleteBackward(true);
    }

    public void handleForwardDelete() {
        deleteForward(true);
    }

    public void handleBackspaceNoPrediction() {
        deleteBackward(false);
    }

    public void handleForwardDeleteNoPrediction() {
        deleteForward(false);
    }

    public void handleClear() {
        deleteComposition();
    }

    /**
     * 执行反向删除 (Backspace) 操作。
     */
    private void deleteBackward(boolean userTriggered) {
        // 光标位于文本开头：通知引擎；光标位置无效时发送删除键事件
        if (contextCache.selectionEnd <= 0) {
            if (contextCache.selectionStart >= 0) {
                engineManager.onBackspace("", true);
                if (actionCallback != null) {
                    actionCallback.onBackspace();
                }
            } else if (connectionWrapper != null) {
                connectionWrapper.sendDownUpKeyEvent(KeyEvent.KEYCODE_DEL);
            }
            updateComposingState();
            return;
        }
        beginEdit();

        boolean hasComposition = connectionWrapper.hasComposition();
        if (hasComposition) {
            String composingTextDeleted;
            if (slideMonitor.enabled) {
                composingTextDeleted = composer.getText();
                deleteComposition();
                if (actionCallback != null) {
                    actionCallback.onComposingDeleted(composingTextDeleted);
                }
                slideMonitor.handleSlideEnd(composingTextDeleted);
            } else {
                // 删除 compositionText 最后一个字符后更新 composingText
                composingTextDeleted = removeComposingSuffix();
                if (actionCallback != null) {
                    actionCallback.onComposingDeleted(composingTextDeleted);
                }
            }

            if (userTriggered) {
                String precedingText = getContextBeforeCursor();
                contextParameter.before = contextCache.getTextBeforeComposition();
                contextParameter.composing = "";
                contextParameter.text = precedingText;

                if (TextUtils.isEmpty(contextParameter.before) && !InputSettings.getInstance().predictOnEmpty && TextUtils.isEmpty(contextParameter.text)) {
                    this.publishResult2.clear();
                } else {
                    List<ICandidate> candidates = engineManager.getCandidates();
                    if (candidates != null && candidates.size() > 0) {
                        if (isCandidateAllowed()) {
                            this.publishResult2.update(candidates, contextParameter.text, contextParameter.before);
                            if (actionCallback != null) {
                                actionCallback.onCandidatesPublished(this.publishResult2);
                            }
                        }
                    } else {
                        this.publishResult2.clear();
                    }
                }
                logicCallback.onPublishResult(this.publishResult2);
                if (isShiftEnabled()) {
                    logicCallback.updateShiftState(getShiftState());
                }

            }

            logicCallback.onCurrentWordChanged(getWordBeforeCursor());
        } else {
            if (connectionWrapper.hasSelection()) {
                String composingTextSelection = contextCache.getComposingText();
                deleteSelectionIfAny();
                if (actionCallback != null) {
                    actionCallback.onSelectionDeleted(composingTextSelection);
                }
            }

            boolean needsUpdateComposing = !spaceSeparatedLanguage && hasComposition ? false : true;
            boolean shouldDelete = true;
            if (!spaceSeparatedLanguage && isSkippedText(contextCache.textBefore.toString())) {
                shouldDelete = false;
            }
            if (shouldDelete) {
                connectionWrapper.selectionChangedByClick(contextCache.selectionStart, contextCache.selectionEnd);
                String beforeDel = contextCache.textBefore.toString();
                connectionWrapper.deleteForwardAuto();
                String afterDel = contextCache.textBefore.toString();
                if (afterDel.length() < beforeDel.length()) {
                    String deletedText = beforeDel.substring(afterDel.length());
                    boolean isEmpty = afterDel.isEmpty();
                    engineManager.onBackspace(deletedText, isEmpty);
                    if (actionCallback != null) {
                        actionCallback.onBackspace();
                    }

                    // 紧跟纠错选词的退格：恢复用户原来的输入
                    String afterWord = StringTools.getLastWord(afterDel, language.locale);
                    if (!TextUtils.isEmpty(lastCandidateWord) && !TextUtils.isEmpty(lastComposingText) && !lastCandidateWord.equals(lastComposingText) && afterWord.equals(lastCandidateWord)) {
                        needsUpdateComposing = false;
                    } else {
                        lastCandidateWord = "";
                        lastComposingText = "";
                    }
                }
            }

            if (isComposing()) {
                afterCommit(false);
                if (!needsUpdateComposing && !TextUtils.isEmpty(contextCache.getTextBeforeComposition())) {
                    if (connectionWrapper.updateComposingText(lastComposingText, 1)) {
                        String currentComposingText = contextCache.getTextBeforeComposition();
                        composer.setText(currentComposingText);
                        if (!TextUtils.isEmpty(currentComposingText) && actionCallback != null) {
                            contextCache.getTextAfter();
                            actionCallback.onComposingChanged(currentComposingText);
                        }
                    }
                    lastCandidateWord = "";
                    lastComposingText = "";
                }
            }

            refreshCandidateState(true, userTriggered);
        }
        endEdit();
        updateComposingState();
    }

    /**
     * 执行正向删除 (Delete) 操作。
     */
    private void deleteForward(boolean updatePrediction) {
        if (contextCache.selectionEnd <= 0) {
            updateComposingState();
            return;
        }
        beginEdit();

        if (connectionWrapper.hasSelection()) {
            String selection = contextCache.getComposingText();
            deleteSelectionIfAny();
            if (actionCallback != null) {
                actionCallback.onSelectionDeleted(selection);
            }

        } else if (connectionWrapper.hasComposition()) {
            String composingTextDeleted = composer.getText();
            deleteComposition();
            if (actionCallback != null) {
                actionCallback.onComposingDeleted(composingTextDeleted);
            }
            slideMonitor.handleSlideEnd(composingTextDeleted);

        } else if (EditorInfoHelper.shouldDeleteAllForward(editorInfo)) {
            connectionWrapper.deleteAllForward();

        } else {
            String beforeDel = contextCache.textBefore.toString();
            connectionWrapper.deleteForwardByWord();
            String afterDel = contextCache.textBefore.toString();
            if (afterDel.length() < beforeDel.length()) {
                String deletedText = beforeDel.substring(afterDel.length());
                boolean isEmpty = afterDel.isEmpty();
                engineManager.onBackspace(deletedText, isEmpty);
                if (actionCallback != null) {
                    actionCallback.onForwardDeleted(deletedText);
                }
            }
        }

        afterCommit(false);
        refreshCandidateState(true, updatePrediction);
        endEdit();
        updateComposingState();
    }

    public void onShiftStateChanged(ShiftKeyState oldState, ShiftKeyState newState) {
        if (!(enabled)) {
            return;
        }
        this.shiftState = newState;
        if (!TextUtils.isEmpty(contextParameter.before)) {
            if (contextParameter.cursor == 5) {
                contextParameter.cursor = 0;
                contextParameter.shiftStatus = ShiftStatus.ORIGINAL;
                contextParameter.after = contextParameter.before;
            } else if (oldState == ShiftKeyState.SHIFT_NORMAL && newState == ShiftKeyState.SHIFT_PRESSED) {
                contextParameter.shiftStatus = ShiftStatus.TITLECASE;
                contextParameter.after = StringTools.toTitleCase(contextParameter.before, language.locale);
                contextParameter.cursor++;
            } else if (oldState == ShiftKeyState.SHIFT_PRESSED && newState == ShiftKeyState.SHIFT_LOCKED) {
                contextParameter.shiftStatus = ShiftStatus.UPPERCASE;
                contextParameter.after = StringTools.toUpper(contextParameter.before, language.locale);
                contextParameter.cursor++;
            } else if (oldState == ShiftKeyState.SHIFT_LOCKED && newState == ShiftKeyState.SHIFT_NORMAL) {
                contextParameter.shiftStatus = ShiftStatus.LOWERCASE;
                contextParameter.after = StringTools.toLower(contextParameter.before, language.locale);
                contextParameter.cursor++;
            } else {
                contextParameter.shiftStatus = ShiftStatus.NOT_SUPPORT;
            }
            if (contextParameter.shiftStatus != ShiftStatus.NOT_SUPPORT) {
                ShiftStatus originalStatus = ShiftStatus.ORIGINAL;
                List<ICandidate> candidates = engineManager.getShiftCandidates(contextParameter.shiftStatus, contextParameter.before, contextParameter.after);
                if (candidates == null || candidates.size() <= 0) {
                    publishResult2.clear();
                } else if (isCandidateAllowed()) {
                    publishResult2.update(this.filterCandidates(candidates), contextParameter.text, contextParameter.after, contextParameter.shiftStatus);
                    if (actionCallback != null) {
                        actionCallback.onCandidatesPublished(publishResult2);
                    }
                }
                logicCallback.onPublishResult(publishResult2);
                logicCallback.onCurrentWordChanged(getWordBeforeCursor());
            }
        }
        updateComposingState();
    }

    @Override
    public final PublishResult getPublishResult() {
        return publishResult2;
    }

    @Override
    public List<ICandidate> getCandidates() {
        return publishResult2.getCandidates();
    }
    public final String commitAndGetText() {
        connectionWrapper.beginBatchEdit();
        if (!cancelSelectionIfAny()) {
            if (connectionWrapper.hasComposition()) {
                flushComposition(false);
                commitComposingWord();
            }
        }
        connectionWrapper.endBatchEdit();
        return contextCache.textBefore.toString() + contextCache.getTextAfter();
    }

    public final void replaceText(int startPos, String oldText, String newText) {
        if (startPos < 0 || TextUtils.isEmpty(oldText)) return;
        connectionWrapper.beginBatchEdit();
        if (!cancelSelectionIfAny()) {
            if (connectionWrapper.hasComposition()) {
                flushComposition(true);
                commitComposingWord();
            }
        }
        connectionWrapper.moveCursorTo(startPos + oldText.length());
        connectionWrapper.deleteSurroundingText(oldText.length(), 0);
        if (!TextUtils.isEmpty(newText)) {
            connectionWrapper.commitText(newText, 1, CommitType.CT_TEXT);
            // 把纠错信息告知编辑框
            CorrectionInfo correctionInfo = new CorrectionInfo(startPos, oldText, newText);
            connectionWrapper.commitCorrection(correctionInfo);
        }
        finishUpdate();
    }

    public boolean onUpdateSelection(int oldSelStart, int oldSelEnd,
                                     int newSelStart, int newSelEnd,
                                     int oldSelStartCandidates, int oldSelEndCandidates,
                                     int candidatesStart, int candidatesEnd, boolean updateComposing) {
        selectionStart = newSelStart;
        selectionEnd = newSelEnd;
        composingStart = candidatesStart;
        composingEnd = candidatesEnd;
        if (needsRefresh && contextCache.cacheValid) {
            needsRefresh = false;
            return false;
        }
        needsRefresh = false;

        connectionWrapper.beginBatchEdit();
        boolean cursorStable = isCursorStable(oldSelStart, oldSelEnd, newSelStart, newSelEnd);


        if (updateComposing) {
            if (newSelStart != newSelEnd) {
                if (connectionWrapper.hasComposition()) {
                    resetCompositionState();
                }
                if (connectionWrapper.hasSelection()) {
                    selectRange(newSelStart, newSelEnd, newSelStart != oldSelStart || newSelEnd != oldSelEnd);
                } else {
                    selectRange(newSelStart, newSelEnd, true);
                }
            } else if (!connectionWrapper.hasSelection()) {
                if (connectionWrapper.hasComposition()) {
                    flushComposition(true);
                    if (newSelStart <= contextCache.pendingEnd && newSelStart > contextCache.composingBase) {
                        resetCompositionState();
                        int composingTextBase = contextCache.composingBase;
                        int composingTextEnd = contextCache.pendingEnd;
                        contextCache.finishComposing();
                        replaceRange(composingTextBase, composingTextEnd, newSelStart);
                    } else {
                        finishComposing();
                        moveCursor(newSelStart, true);
                    }
                } else {
                    moveCursor(newSelStart, true);
                }
            } else {
                resetCompositionState();
                moveCursor(newSelStart, false);
            }
        } else if (!cursorStable) {
            if (newSelStart != newSelEnd) {
                if (connectionWrapper.hasComposition()) {
                    flushComposition(true);
                    finishComposing();
                }
                if (connectionWrapper.hasSelection()) {
                    selectRange(newSelStart, newSelEnd, newSelStart != oldSelStart || newSelEnd != oldSelEnd);
                } else {
                    selectRange(newSelStart, newSelEnd, true);
                }
            } else if (connectionWrapper.hasSelection()) {
                finishComposing();
                moveCursor(newSelStart, true);
            } else if (connectionWrapper.hasComposition()) {
                flushComposition(true);
                if (newSelStart <= contextCache.pendingEnd && newSelStart > contextCache.composingBase) {
                    resetCompositionState();
                    int composingTextBase = contextCache.composingBase;
                    int composingTextEnd = contextCache.pendingEnd;
                    contextCache.finishComposing();
                    replaceRange(composingTextBase, composingTextEnd, newSelStart);
                } else {
                    finishComposing();
                    moveCursor(newSelStart, false);
                }
            } else {
                moveCursor(newSelStart, false);
            }

        }
        if (actionCallback != null) {
            contextCache.getComposingText();
            contextCache.getTextAfter();
            actionCallback.onSelectionUpdated();
        }
        connectionWrapper.endBatchEdit();
        updateComposingState();

        return false;
    }

    @Override public final boolean isMultilingual() { return true; }

    /**
     * 选择候选词。
     */
    public void onCandidateSelected(CharSequence composingText, int index, ICandidate candidate, boolean addSpace) {
        beginEdit();

        // 计算器候选只做统计
        if (candidate.getEngineId() == EngineId.ENGINE_ID_CALCULATE.ordinal()) {
            EngineStaticsManager.calculateSelectCount += 1L;

        } else if (this.publishResult2.directSelect) {
            engineManager.selectCandidate(candidate, addSpace);
            if (actionCallback != null) {
                actionCallback.onCandidateSelected(this.publishResult2.contextText, index, candidate, addSpace ? ' ' : '\u0000');
            }

        } else if (candidate.getEngineId() == EngineId.ENGINE_ID_EMOJI.ordinal()) {
            if (this.publishResult2.getCandidates().isEmpty()) {
                engineManager.selectCandidate(candidate, addSpace);
            } else {
                engineManager.selectCandidate(this.publishResult2.getCandidates().get(0), addSpace);
                if (actionCallback != null) {
                    actionCallback.onCandidateSelected(this.publishResult2.contextText, -1, this.publishResult2.getCandidates().get(0), addSpace ? ' ' : '\u0000');
                }
            }
        } else if (candidate.getEngineId() != EngineId.ENGINE_ID_EMAIL.ordinal()
                && candidate.getEngineId() != EngineId.ENGINE_ID_URL.ordinal()) {
            engineManager.selectCandidate(candidate, addSpace);
            if (actionCallback != null) {
                actionCallback.onCandidateSelected(this.publishResult2.contextText, index, candidate, addSpace ? ' ' : '\u0000');
            }
        }

        // 记录光标后的首字符，用于去除多余空格
        String textAfter = contextCache.getTextAfter();
        int codeAfter = 0;
        if (connectionWrapper.hasComposition()) {
            if (textAfter.length() > 0) {
                codeAfter = StringTools.firstCodePoint(textAfter);
            }
            flushComposition(true);
        } else if (connectionWrapper.hasSelection() && textAfter.length() > 0) {
            codeAfter = StringTools.firstCodePoint(textAfter);
        }

        int startIndex = contextCache.selectionEnd;
        connectionWrapper.commitCandidate(composingText, 1);
        if (autoCorrect && !InputSettings.getInstance().correctionInfoDisabled && addSpace) {
            if (this.contextParameter.shiftStatus != ShiftStatus.NOT_SUPPORT && this.contextParameter.shiftStatus != ShiftStatus.ORIGINAL) {
                if (!this.contextParameter.after.contentEquals(composingText)) {
                    CorrectionInfo correctionInfo = new CorrectionInfo(startIndex - this.contextParameter.after.length(), this.contextParameter.after, composingText);
                    connectionWrapper.commitCorrection(correctionInfo);
                }
            } else if (!this.contextParameter.before.contentEquals(composingText)) {
                CorrectionInfo correctionInfo = new CorrectionInfo(startIndex - this.contextParameter.before.length(), this.contextParameter.before, composingText);
                connectionWrapper.commitCorrection(correctionInfo);
            }
        }

        if (addSpace) {
            lastCandidateWord = candidate.getWord();
            lastComposingText = this.contextParameter.before;
        }

        if (spaceSeparatedLanguage && !isPasswordInput) {
            if (!this.contextParameter.text.isEmpty()) {
                this.contextParameter.text += " ";
            }
            this.contextParameter.text += composingText;

            if (addSpace) {
                connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                engineManager.onSpaceKey();
                startSpaceTimer();
            } else {
                if (!autoSpaceSuppressed) {
                    commitAutoSpace(" ");
                }
                engineManager.onSpaceKey();
            }
            this.contextParameter.text += " ";
        }

        if (codeAfter == 32 && !addSpace) {
            connectionWrapper.deleteSurroundingText(0, 1);
        }

        resetEngine();
        this.publishResult2.clear();
        updateContext("", this.contextParameter.text, "");

        resetContextWord();

        finishUpdate();
    }
    protected void updateComposing(String key) {
        connectionWrapper.updateComposingText(composer.inputKey(key), 1);
        if (TextUtils.isEmpty(contextParameter.before)) {
            contextParameter.text = getContextBeforeCursor();
        }
        contextParameter.before = contextCache.getTextBeforeComposition();
        List<ICandidate> candidates = engineManager.queryCandidatesBySingle(contextParameter.before);
        if (candidates == null || candidates.size() <= 0) {
            this.publishResult2.clear();
        } else {
            this.publishResult2.update(this.filterCandidates(candidates), contextParameter.text, contextParameter.before);
        }
        logicCallback.onPublishResult(this.publishResult2);
    }

    /**
     * 单键输入处理
     */
    public void onSingleKeyInput(int atX, int atY, List<TypedKeyInfo> key) {
        if (key.isEmpty()) return;

        beginEdit();
        updateComposing(key.get(0).getText());

        finishUpdate();
    }

    protected final boolean isCandidateAllowed() { return !suppressCandidates && language.supportsCandidates(); }

    protected final void resetEngine() {
        engineManager.resetComposing();
        composer.reset();
    }

    protected final void resetCompositionState() {
        resetEngine();
        updateContext("", "", "");
        publishResult2.clear();
    }

    private void deleteComposition() {
        if (connectionWrapper.hasComposition()) {
            connectionWrapper.clearComposingText();
            finishComposing();
        }
    }

    protected void commitPendingWord() {
        if (connectionWrapper.hasComposition()) {
            flushComposition(false);
            String currentWord = contextCache.getTextBeforeComposition();
            endComposing();
            if (actionCallback != null) {
                TextUtils.isEmpty(currentWord);
            }
            SlidePointTracker.commit(currentWord);
        }
    }

    protected String removeComposingSuffix() {
        this.lastCandidateWord = "";
        this.lastComposingText = "";
        String composingTextDeleted = "";

        if (connectionWrapper.hasComposition()) {
            String composingTextBefore = composer.getText();
            int composerLength = composer.deleteLast();
            String composingTextAfter = composer.getText();
            slideMonitor.handleSlideEnd(composingTextBefore);
            if (composerLength > 0) {
                composingTextDeleted = composingTextBefore.substring(composingTextAfter.length());
                engineManager.onComposingDelete(composingTextDeleted, contextParameter.text.isEmpty());
                if (actionCallback != null) {
                    actionCallback.onComposingCharDeleted();
                }
                connectionWrapper.updateComposingText(composingTextAfter, 1);
            }
        }
        return composingTextDeleted;
    }

    protected final void setComposing(int base, int cursor, int end) {
        if (!connectionWrapper.setComposingText(base, cursor, end)) {
            throw new InputConnectException("setComposingText failed! start = "
                    + base + ", cursor = " + cursor + ", end = " + end);
        }
        String composingText = contextCache.getTextBeforeComposition();
        composer.setText(composingText);
        if (!TextUtils.isEmpty(composingText) && actionCallback != null) {
            contextCache.getTextAfter();
            actionCallback.onComposingChanged(composingText);
        }
    }

    public void composeText(String input) {
        connectionWrapper.updateComposingText(composer.inputText(input), 1);
    }

    protected void updateComposingCode(int code) {
        connectionWrapper.updateComposingText(composer.inputCode(code), 1);
    }

    protected ShiftKeyState computeShiftState() {
        if (!(enabled)) {
            return ShiftKeyState.SHIFT_NORMAL;
        }
        String textBefore = this.contextCache.textBefore.toString();
        // 光标前形如 "@domain." 时不自动大写
        boolean afterEmailDomain = false;
        if (!TextUtils.isEmpty(textBefore)) {
            int index = 0;
            for (Iterator<Integer> it = StringTools.reverseCodePoints(textBefore); it.hasNext(); ) {
                int codePoint = it.next();
                if (index == 0) {
                    if (codePoint != '.') {
                        break;
                    }
                } else if (!Character.isDigit(codePoint) && !Character.isLetter(codePoint) && codePoint != '-') {
                    if (codePoint == '@') {
                        afterEmailDomain = true;
                    }
                    break;
                }
                index++;
            }
        }

        if (afterEmailDomain) {
            return ShiftKeyState.SHIFT_NORMAL;
        }

        boolean autoCap = (!isSensitiveField() && InputSettings.getInstance().autoCapitalize)
                || (capitalizationMode != CapitalizationMode.CAP_MODE_OFF && capitalizationMode != CapitalizationMode.CAP_MODE_SENTENCES);
        boolean shouldShiftPressed = false;

        if (connectionWrapper.hasComposition()) {
            int index = 0;
            boolean foundSeparator = false;
            for (Iterator<Integer> it = StringTools.reverseCodePoints(contextCache.getTextBeforeComposition()); it.hasNext(); ) {
                int codePoint = it.next();
                if (index == 0 && UnicodeConstants.isSeparator(codePoint, language.locale)) {
                    foundSeparator = true;
                } else if (foundSeparator && Character.isUpperCase(codePoint)) {
                    shouldShiftPressed = true;
                    break;
                } else {
                    break;
                }
                index++;
            }
        } else if (contextCache.selectionEnd <= 0) {
            shouldShiftPressed = autoCap;
        } else {
            textBefore = this.contextCache.textBefore.toString();
            int pos = textBefore.length();
            int mode = autoCap ? CapitalizationMode.CAP_MODE_SENTENCES.flagValue : capitalizationMode.flagValue;
            int result = 0;
            if (pos >= 0) {
                if ((mode & TextUtils.CAP_MODE_CHARACTERS) != 0) {
                    result = TextUtils.CAP_MODE_CHARACTERS;
                }

                if ((mode & (TextUtils.CAP_MODE_WORDS | TextUtils.CAP_MODE_SENTENCES)) != 0) {
                    int i = pos;

                    char c;
                    while (i > 0) {
                        c = textBefore.charAt(i - 1);
                        if (c != '"' && c != '\'' && Character.getType(c) != Character.START_PUNCTUATION) {
                            break;
                        }

                        --i;
                    }

                    for (pos = i; pos > 0; --pos) {
                        c = textBefore.charAt(pos - 1);
                        if (c != ' ' && c != '\t') {
                            break;
                        }
                    }

                    if (pos != 0 && textBefore.charAt(pos - 1) != '\n') {
                        if ((mode & TextUtils.CAP_MODE_SENTENCES) == 0) {
                            if (i != pos) {
                                result |= TextUtils.CAP_MODE_WORDS;
                            }
                        } else if (i != pos) {
                            for (i = pos; i > 0; --i) {
                                c = textBefore.charAt(i - 1);
                                if (c != '"' && c != '\'' && Character.getType(c) != Character.END_PUNCTUATION) {
                                    break;
                                }
                            }

                            label106:
                            {
                                if (i > 0) {
                                    c = textBefore.charAt(i - 1);
                                    if (c == '.' || c == '?' || c == '!') {
                                        if (c == '.') {
                                            for (i -= 2; i >= 0; --i) {
                                                c = textBefore.charAt(i);
                                                if (c == '.' && i > 0) {
                                                    break label106;
                                                }

                                                if (!Character.isLetter(c)) {
                                                    break;
                                                }
                                            }
                                        }

                                        result |= TextUtils.CAP_MODE_SENTENCES;
                                    }
                                }
                            }
                        }
                    } else {
                        result |= TextUtils.CAP_MODE_WORDS;
                    }
                }
            }

            if (autoCap && result != 0) {
                shouldShiftPressed = true;
            } else {
                shouldShiftPressed = false;
            }
        }

        if (shouldShiftPressed) {
            return ShiftKeyState.SHIFT_PRESSED;
        }
        return ShiftKeyState.SHIFT_NORMAL;
    }

    protected final boolean updateContext(String before, String text, String composing) {
        boolean updated = false;
        if (contextParameter.before == null || !contextParameter.before.contentEquals(before)) {
            contextParameter.before = before;
            updated = true;
        }
        if (contextParameter.text == null || !contextParameter.text.contentEquals(text)) {
            contextParameter.text = text;
            updated = true;
        }
        if (contextParameter.composing == null || !contextParameter.composing.contentEquals(composing)) {
            contextParameter.composing = composing;
            updated = true;
        }
        if (updated) {
            contextParameter.after = "";
            contextParameter.cursor = 0;
        }

        return true;
    }


    protected final ShiftStatus toShiftStatus(ShiftKeyState state) {
        if (!enabled) {
            return ShiftStatus.NOT_SUPPORT;
        }

        switch (state) {
            case SHIFT_NORMAL:
                return ShiftStatus.LOWERCASE;
            case SHIFT_PRESSED:
                return ShiftStatus.TITLECASE;
            case SHIFT_LOCKED:
                return ShiftStatus.UPPERCASE;
            default:
                return ShiftStatus.NOT_SUPPORT;
        }
    }

    protected void handleTypedKeys(List<TypedKeyInfo> keyInfo) {
        if (slideMonitor.enabled) {
            commitComposition(true);
            slideMonitor.enabled = false;
        } else if (deleteSelectionIfAny()) {
            afterCommit(false);
            syncContextParameter();
        }

        composeText(keyInfo.get(0).getText());
        if (TextUtils.isEmpty(contextParameter.before)) {
            contextParameter.text = getContextBeforeCursor();
        }
        contextParameter.before = contextCache.getTextBeforeComposition();
        List<ICandidate> corrections = engineManager.getCorrectionCandidates(keyInfo, toShiftStatus(shiftState));
        List<ICandidate> candidates = addEmailCompletions(corrections);
        if (candidates != null && candidates.size() > 0) {
            if (isCandidateAllowed()) {
                publishResult2.update(this.filterCandidates(candidates), contextParameter.text, contextParameter.before);
                // A mail domain completion is offered, not put in by the '.' that goes on typing the address.
                publishResult2.committed = candidates != corrections;
                if (actionCallback != null) {
                    actionCallback.onCandidatesPublished(publishResult2);
                }
            }
        } else {
            publishResult2.clear();
        }
        logicCallback.onPublishResult(publishResult2);
        if (isShiftEnabled()) {
            logicCallback.updateShiftState(getShiftState());
        }

        logicCallback.onCurrentWordChanged(getWordBeforeCursor());
    }

    protected void resetContextWord() {
        List<ICandidate> candidates = engineManager.getPredictions();
        if (candidates == null || candidates.size() <= 0) {
            publishResult2.clear();
        } else {
            if (isCandidateAllowed()) {
                publishResult2.update(this.filterCandidates(candidates), contextParameter.text, contextParameter.before);
                if (actionCallback != null) {
                    actionCallback.onCandidatesPublished(publishResult2);
                }
            }
        }
        logicCallback.onPublishResult(publishResult2);
        if (isShiftEnabled()) {
            logicCallback.updateShiftState(getShiftState());
        }

        logicCallback.onCurrentWordChanged(getWordBeforeCursor());
    }

    protected void publishPredictions() {
        String textBeforeAddWord = getContextBeforeCursor();
        if (!TextUtils.isEmpty(textBeforeAddWord)) {
            String lastWord = "";
            int pos = textBeforeAddWord.length();
            while (true) {
                if (!lastWord.isEmpty()) {
                    pos -= lastWord.length();
                }
                if (pos > 0) {
                    lastWord = StringTools.getLastWord(textBeforeAddWord.substring(0, pos), language.locale);
                    if (lastWord.contentEquals(" ")) {
                        continue;
                    }
                }
                if (StringTools.isAllDigits(lastWord)) {
                    textBeforeAddWord = "";
                }
                break;
            }
        }
        updateContext(connectionWrapper.hasSelection() ? "" : contextCache.getTextBeforeComposition(),
                truncateWord(textBeforeAddWord, 4), "");
        engineManager.onCursorMoved(contextParameter);
        if (TextUtils.isEmpty(contextParameter.before) && !InputSettings.getInstance().predictOnEmpty && TextUtils.isEmpty(contextParameter.text)) {
            this.publishResult2.clear();
        } else {
            List<ICandidate> candidates = engineManager.getCandidates();
            if (candidates == null || candidates.size() <= 0) {
                this.publishResult2.clear();
            } else {
                if (isCandidateAllowed()) {
                    this.publishResult2.update(this.filterCandidates(candidates), contextParameter.text, contextParameter.before);

                    if (actionCallback != null) {
                        actionCallback.onCandidatesPublished(this.publishResult2);
                    }
                }
            }
        }
        logicCallback.onPublishResult(this.publishResult2);
        if (isShiftEnabled()) {
            logicCallback.updateShiftState(getShiftState());
        }

        logicCallback.onCurrentWordChanged(getWordBeforeCursor());
    }

    protected void refreshState() {
        refreshCandidateState(true, true);
    }

    private void refreshCandidateState(boolean updateShiftState, boolean updatePrediction) {
        String textBefore = getContextBeforeCursor();
        if (!TextUtils.isEmpty(textBefore)) {
            String lastWord = "";
            int pos = textBefore.length();
            while (true) {
                if (!lastWord.isEmpty()) {
                    pos -= lastWord.length();
                }
                if (pos > 0) {
                    lastWord = StringTools.getLastWord(textBefore.substring(0, pos), language.locale);
                    if (lastWord.contentEquals(" ")) {
                        continue;
                    }
                }
                if (StringTools.isAllDigits(lastWord)) {
                    textBefore = "";
                }
                break;
            }
        }
        updateContext(connectionWrapper.hasSelection() ? "" : contextCache.getTextBeforeComposition(),
                truncateWord(textBefore, 4), "");
        if (updatePrediction) {
            engineManager.onCursorMoved(contextParameter);
            if (TextUtils.isEmpty(contextParameter.before) && !InputSettings.getInstance().predictOnEmpty && TextUtils.isEmpty(contextParameter.text)) {
                this.publishResult2.clear();
            } else {
                List<ICandidate> candidates = engineManager.getCandidates();
                if (candidates == null || candidates.size() <= 0) {
                    this.publishResult2.clear();
                } else {
                    if (isCandidateAllowed()) {
                        this.publishResult2.update(this.filterCandidates(candidates), contextParameter.text, contextParameter.before);
                        if (actionCallback != null) {
                            actionCallback.onCandidatesPublished(this.publishResult2);
                        }
                    }
                }
            }
        }
        if (updatePrediction) {
            logicCallback.onPublishResult(this.publishResult2);
            if (isShiftEnabled() && updateShiftState) {
                logicCallback.updateShiftState(getShiftState());
            }

        }

        logicCallback.onCurrentWordChanged(getWordBeforeCursor());
    }

    protected final boolean isPunctuationCode(int code) {
        return Arrays.binarySearch(punctuationCodes, code) >= 0;
    }

    protected final void startSpaceTimer() {
        spaceTimer.cancel();
        spacePending = true;
        spaceTimer.start();
    }

    protected final boolean isSensitiveField() {
        return isUrlInput || isPasswordInput;
    }

    public final InputContextSnapshot getSnapshot() {
        return new InputContextSnapshot(
                editorInfo != null ? editorInfo.packageName : "",
                editorInfo != null ? editorInfo.fieldId : -1,
                isCandidateAllowed(),
                InputSettings.getInstance().isAutoCorrectEnabled(),
                InputSettings.getInstance().isPredictionEnabled(),
                contextCache.selectionStart,
                contextCache.selectionEnd,
                contextCache.composingBase,
                contextCache.cursorPosition,
                language.tag,
                shiftState.ordinal(),
                contextCache.textBefore.toString(),
                contextCache.getTextBeforeComposition(),
                "",
                contextCache.getTextAfter()
        );
    }

    private void replaceRange(int start, int end, int cursor) {
        if (start >= cursor || cursor > end) {
            return;
        }
        setComposing(start, cursor, end);
        refreshState();
    }

    private void moveCursor(int position, boolean isClick) {
        if (connectionWrapper.hasSelection()) {
            EngineDebug.logEngineDebug("handleCursorWork", "Has selection status");
            contextCache.clearSelection();
            if (position != contextCache.selectionEnd) {
                contextCache.moveCursor(position - contextCache.selectionEnd);
            }
            System.currentTimeMillis();
            if (isClick) {
                connectionWrapper.cursorChangedByClick(position, position);
            } else {
                connectionWrapper.cursorChangedByFramework(position, position);
            }
            System.currentTimeMillis();
            System.currentTimeMillis();
            afterCommit(isClick);
            System.currentTimeMillis();
            System.currentTimeMillis();
            refreshState();
            System.currentTimeMillis();
            return;
        }
        boolean isCursorAction = isClick || contextCache.selectionEnd == -1;
        System.currentTimeMillis();
        if (isCursorAction) {
            connectionWrapper.cursorChangedByClick(position, position);
        } else {
            connectionWrapper.cursorChangedByFramework(position, position);
        }
        System.currentTimeMillis();
        System.currentTimeMillis();
        afterCommit(isCursorAction);
        System.currentTimeMillis();
        System.currentTimeMillis();
        refreshState();
        System.currentTimeMillis();
    }

    private void selectRange(int start, int end, boolean forceRefresh) {
        connectionWrapper.selectionChangedByClick(start, end);
        if (forceRefresh) {
            refreshState();
        }
    }

    protected static RecognizeResult recognizeWord(String contextText, String word, Language language) {
        WordRecognizer.getInstance().language = language;
        WordRecognizer recognizer = WordRecognizer.getInstance();
        if (recognizer.language == null)
            throw new RuntimeException("Please set language info before using.");
        if (TextUtils.isEmpty(contextText)) return new RecognizeResult("", "", ElementType.RRT_NONE);
        return recognizer.recognize(contextText, word);
    }

    protected final String getWordBeforeCursor() {
        String currentWord = contextCache.getTextBeforeComposition();
        if (TextUtils.isEmpty(currentWord)) {
            currentWord = contextCache.textBefore.toString();
            if (TextUtils.isEmpty(currentWord)) {
                return "";
            }

            currentWord = StringTools.getLastWord(currentWord, language.locale);
        }
        return currentWord;
    }

    protected final void syncContextParameter() {
        String textBefore = getContextBeforeCursor();
        if (!TextUtils.isEmpty(textBefore)) {
            String lastWord = "";
            int pos = textBefore.length();
            while (true) {
                if (!lastWord.isEmpty()) {
                    pos -= lastWord.length();
                }
                if (pos > 0) {
                    lastWord = StringTools.getLastWord(textBefore.substring(0, pos), language.locale);
                    if (lastWord.contentEquals(" ")) {
                        continue;
                    }
                }
                if (StringTools.isAllDigits(lastWord)) {
                    textBefore = "";
                }
                break;
            }
        }
        updateContext(connectionWrapper.hasSelection() ? "" : contextCache.getTextBeforeComposition(),
                truncateWord(textBefore, 4), "");

        engineManager.onCursorMoved(contextParameter);
    }

    protected final void appendSpaceIfEnabled() {
        // 未禁止且设置开启自动空格时追加空格
        if (!autoSpaceSuppressed && Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.AUTO_SPACE_ENABLE))) {
            commitAutoSpace(" ");
        }
    }

    protected final void appendSpace() {
        commitAutoSpace(" ");
    }

    protected final void commitAutoSpace(CharSequence text) {
        connectionWrapper.commitText(text, 1, CommitType.CT_AUTO_APPEND_SPACE);
    }

    /**
     * 该 commitType 是否代表自动追加的空格
     */
    protected static boolean isAutoAppendSpaceType(CommitType type) {
        return CommitType.CT_AUTO_APPEND_SPACE == type;
    }

    @DebugLog
    public final void onSlideStart() {
        commitComposition(false);
        slideMonitor.enabled = true;
        engineManager.clearSlide();
    }

    @DebugLog
    public final void onSlideMove(String key, boolean isXBlocked, boolean isYBlocked, TypedKeyInfo[] previewKeys) {
        if (!TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(contextParameter.before)) {
                contextParameter.text = getContextBeforeCursor();
            }
            contextParameter.before = contextCache.getTextBeforeComposition();
        }
        engineManager.pushSlideInput(key, isXBlocked, isYBlocked, previewKeys);
    }

    @DebugLog
    public final void onSlideUpdate(boolean atEnd) {
        deleteComposition();
        List<ICandidate> candidates = engineManager.computeSlideCandidates(atEnd, toShiftStatus(shiftState));
        if (candidates == null || candidates.isEmpty()) {
            publishResult2.clear();
        } else {
            if (atEnd) {
                String word = filterCandidates(candidates).get(0).getWord();
                composeText(word);
                slideMonitor.trackedText = word;
                SlidePointTracker.push(word);
            }

            if (isCandidateAllowed()) {
                publishResult2.update(filterCandidates(candidates), "", "", ShiftStatus.NOT_SUPPORT, false);

                if (actionCallback != null) {
                    actionCallback.onCandidatesPublished(publishResult2);
                }
            }
        }
        logicCallback.onPublishResult(publishResult2);
        if (atEnd) {
            if (isShiftEnabled()) {
                logicCallback.updateShiftState(getShiftState());
            }
            logicCallback.onCurrentWordChanged(getWordBeforeCursor());
            updateComposingState();
        }
    }

    public final boolean isSlideSupported() { return engineManager.supportsSlideGesture(); }

    private void commitComposition(boolean updateShiftState) {
        if (connectionWrapper.hasComposition()) {
            flushComposition(false);
            commitPendingWord();
            if (spaceSeparatedLanguage) {
                connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
            }
        }

        cancelSelectionIfAny();
        afterCommit(false);
        refreshCandidateState(updateShiftState, true);
    }

    private boolean cancelSelectionIfAny() {
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.cancelSelection();
            return true;
        }
        return false;
    }

    private boolean deleteSelectionIfAny() {
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
            return true;
        }
        return false;
    }

    private void flushComposing() {
        if (!deleteSelectionIfAny()) {
            if (connectionWrapper.hasComposition()) {
                flushComposition(true);
                commitWordBoundary();
            }
        }
    }

    private void discardComposing() {
        if (!deleteSelectionIfAny()) {
            if (connectionWrapper.hasComposition()) {
                flushComposition(false);
                discardCompositionState();
            }
        }
    }

    public void finishComposing() {
        endComposing();
    }

    /** Ends the composing text in the editor; what finishComposing does unless a logic overrides it. */
    private void endComposing() {
        connectionWrapper.finishComposingText();
        resetCompositionState();
    }

    private void updateComposingState() {
        logicCallback.onComposingStateChanged(connectionWrapper.hasComposition());
    }

    private void finishUpdate() {
        endEdit();
        updateComposingState();
    }

    @DebugLog
    private void flushComposition(boolean autoCommit) {
        if (connectionWrapper.hasComposition()) {
            slideMonitor.startSlide(contextCache.getTextBeforeComposition());
            if (autoCommit) {
                slideMonitor.enabled = false;
            }
        }
    }

    public final void replaceComposing(String text, boolean useDiscard) {
        beginEdit();
        if (deleteSelectionIfAny()) {
            afterCommit(false);
            syncContextParameter();
        }
        if (useDiscard && connectionWrapper.hasComposition()) {
            discardCompositionState();
        }
        composer.setText(text);
        connectionWrapper.updateComposingText(composer.getDisplayText(), 1);
        endEdit();
    }

    public final void resetInput() {
        beginEdit();
        discardComposing();
        resetEngine();
        updateContext("", "", "");
        engineManager.onCursorMoved(contextParameter);
        publishResult2.clear();
        logicCallback.onCandidatesCleared();
        logicCallback.onCurrentWordChanged("");
        logicCallback.onInputReset();
        if (isShiftEnabled()) {
            logicCallback.onShiftReset();
        }
        endEdit();
    }

    /*
     * The hooks the key dispatch above calls. A logic either overrides them one by one, or, like
     * the alphabetical and abugida logics, fills in the template hooks below that they fall to.
     */

    /** Composing text before the cursor moves. */
    protected void flushCompositionWord() { handleWordBreak(); }

    /** Composing text before a digit. */
    protected void handleDigitComposition() { handleWordBreak(); }

    /** Composing text before a symbol. */
    protected void handleSymbolComposition() { handleWordBreak(); }

    protected void commitWordBoundary() { handleWordBreak(); }

    /** Composing text before a space. */
    protected void commitWordSpacing() { handleWordBreak(); }

    protected void discardCompositionState() { handleWordBreak(); }

    protected void commitComposingWord() { handleWordBreak(); }

    /** The context the engine predicts from. */
    protected String getContextBeforeCursor() { return getPredictionContext(); }

    protected String truncateWord(String word, int count) { return word; }

    protected abstract List<ICandidate> filterCandidates(List<ICandidate> candidates);

    /** After a commit: picks up the word around the cursor again. */
    protected void afterCommit(boolean autoCommit) { pickUpWord(autoCommit); }

    /** A key that goes into the composing word. */
    protected boolean isWordSeparator(int code) { return isWordChar(code); }

    /** A key that joins the composing word when it follows a letter. */
    protected boolean isSuffixKey(int code) { return isWordConnector(code); }

    protected boolean isPunctuationKey(int code) { return isPunctuation(code); }

    protected boolean isSkippedText(String text) {
        return false;
    }

    /** A punctuation key that commits the top candidate. */
    protected boolean isCommitKey(int code) { return isSentenceEnd(code); }

    /** Punctuation typed while composing. */
    protected void handleDirectCommit(int code) { handleSentenceEnd(code); }

    /** Commits a punctuation key. */
    protected void commitKeyDirectly(int code) { commitPunctuation(code); }

    /* Template hooks (see above); the handleEmpty* ones are for keys typed with nothing composed. */

    protected boolean isWordChar(int code) { return Character.isLetterOrDigit(code); }

    protected boolean isWordConnector(int code) { return false; }

    protected boolean isPunctuation(int code) { return isPunctuationCode(code); }

    protected boolean isSentenceEnd(int code) { return false; }

    /** Commits the composing word as typed. */
    protected void handleDefault() { commitPendingWord(); }

    protected void handleWordBreak() { handleDefault(); }

    protected void handleSentenceEnd(int code) { handleDefault(); }

    protected void handleEmptySentenceEnd() {}

    protected void handleEmptySpace() {}

    protected void handleEmptyPunctuation() {}

    protected void handleEmptyDelete() {}

    protected void handleEmptyEnter() {}

    protected void handleEmptySymbol() {}

    protected void pickUpWord(boolean forward) {}

    protected void commitPunctuation(int code) {
        connectionWrapper.commitText(String.valueOf(Character.toChars(code)), 1, CommitType.CT_PUNCTUATION);
    }

    protected String getPredictionContext() {
        return StringTools.getLastSentence(contextCache.textBefore.toString(), language.locale);
    }

    public boolean supportsWordPrediction() { return true; }

    protected String adjustSurroundingWord(String surroundingWord, int cursorPos) { return surroundingWord; }

    public boolean isSpecialLanguage() { return false; }

    /** Whether the logic works on rich text (spans in the composing text); the CJK logics say no. */
    public boolean isRichTextEnabled() { return true; }

    // ---- IInputLogic calls carried out by this logic's own handlers ----

    @Override
    public void appendKeyCode(int code) {
        // The space key comes as a code point (IInputActionListener.onSpace).
        if (code == ' ') {
            handleSpace();
        } else {
            handleCharacter(code);
        }
    }

    @Override
    public void selectCandidate(CharSequence committedString, int selectedIndex, ICandidate candidate,
                                boolean updatePublished) {
        onCandidateSelected(committedString, selectedIndex, candidate, updatePublished);
    }

    @Override
    public void switchShiftState(ShiftKeyState oldState, ShiftKeyState newState) {
        onShiftStateChanged(oldState, newState);
    }

    @Override
    public void finishInput() {
        onFinishInput();
    }

    @Override
    public InputContextSnapshot getContextSnapshot() {
        return getSnapshot();
    }

    @Override
    public void updateCandidates(int atX, int atY, List<TypedKeyInfo> keys) {
        onKeysTyped(atX, atY, keys);
    }

    @Override
    public void replaceCandidates(int atX, int atY, List<TypedKeyInfo> keys) {
        onSingleKeyInput(atX, atY, keys);
    }

    @Override
    public void commitPair(int startPos, String commitString, String correctionString) {
        replaceText(startPos, commitString, correctionString);
    }

    @Override
    public boolean processKey(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                              int candidateStart, int candidateEnd, int composingStart, int composingEnd,
                              boolean force) {
        return onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidateStart, candidateEnd, composingStart, composingEnd, force);
    }

    @Override
    public void clearComposing() {
        handleClear();
    }

    @Override
    public void restartInput() {
        resetInput();
    }

    @Override
    public void sendKeys(String key, boolean isXBlocked, boolean isYBlocked, TypedKeyInfo[] previewKeys) {
        onSlideMove(key, isXBlocked, isYBlocked, previewKeys);
    }
}
