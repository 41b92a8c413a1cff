/*
 * Adapts the keyboard's Java side to a native input engine held by CoreEngineManager, passing its
 * nativeHandle on every call and turning engine results into ICandidate lists. Requests that
 * produce candidates store the engine's returned token in mCurrentToken.
 * getResultFromNativeWithCurrentToken then moves that token into mCurrentDisplayToken and fetches
 * the matching EngineCandidate array, which convertEngineResult maps to a language-specific
 * candidate class by engine id. Selection reports send mCurrentDisplayToken back, so they refer to
 * the list fetched most recently. Slide-gesture calls are bracketed by logging and timing hooks,
 * and emoji calls swallow any Throwable and return fallback values.
 */
package com.soldelio.engine.jni;

import android.content.Context;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.InputContextParameter;
import com.soldelio.engine.candidate.BopomofoCandidate;
import com.soldelio.engine.candidate.CandidateFactory;
import com.soldelio.engine.candidate.CangjieCandidate;
import com.soldelio.engine.candidate.ChineseCandidate;
import com.soldelio.engine.candidate.JapaneseCandidate;
import com.soldelio.engine.candidate.KoreanCandidate;
import com.soldelio.engine.candidate.LatinCandidate;
import com.soldelio.engine.candidate.SimpleCandidate;
import com.soldelio.shell.CoreEngineManager;
import com.soldelio.shell.parameter.EngineCandidate;
import com.soldelio.shell.parameter.EngineId;
import com.soldelio.shell.parameter.LanguageDescriptor;
import com.soldelio.shell.parameter.SelectedCandidate;
import com.soldelio.shell.parameter.ShiftStatus;
import com.soldelio.shell.parameter.TypedKeyInfo;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CoreEngineManagerAdapter {

  /**
   * Log tag for the SLog calls; the emoji methods log under their own fixed tag instead.
   */
  private static final String TAG = CoreEngineManagerAdapter.class.getSimpleName();

  /**
   * When true, isSlideGestureSupported reports support whatever the engine answers; being public,
   * static and mutable, it is shared by every adapter instance.
   */
  public static boolean forceEnableSlideGesture = true;

  // debug state read once at construction
  private boolean mDebugFlag = SLog.isDebug();

  /**
   * Owns the native engine; every native call below passes this object's nativeHandle as its first
   * argument.
   */
  private final CoreEngineManager mCoreEngineManger;

  // token of the latest engine request, consumed when the result is fetched
  private int mCurrentToken;

  // token of the candidate list last fetched, used when reporting selections
  private int mCurrentDisplayToken;

  /**
   * Creates the engine manager from the given Context; nothing else is set up here, and both token
   * fields start at zero.
   */
  @DebugLog
  public CoreEngineManagerAdapter(Context context) {
    mCoreEngineManger = new CoreEngineManager(context);
  }

  @DebugLog
  public void registerWorkThread() {
    if (mDebugFlag)
      SLog.d(TAG, "registerWorkThread: core, file, IO.");
  }

  @DebugLog
  public void resumeInput() {
  }

  @DebugLog
  public void pauseInput() {
  }

  @DebugLog
  public void releaseWorkThread() {
  }

  /**
   * The restarting flag is passed to the engine unchanged; the adapter's own token state is not
   * reset here.
   */
  @DebugLog
  public void startInput(boolean restarting) {
    if (mDebugFlag) {
      SLog.d(TAG, "startInput: onlyAssist = " + Boolean.toString(restarting));
    }
    mCoreEngineManger.nativeOnStartInput(mCoreEngineManger.nativeHandle, restarting);
  }

  @DebugLog
  public void finishInput() {
    if (mDebugFlag) {
      SLog.d(TAG, "finishInput:");
    }
    mCoreEngineManger.nativeOnFinishInput(mCoreEngineManger.nativeHandle);
  }

  /**
   * A null or empty list does nothing. Otherwise every descriptor is enabled in a single native
   * call, and then the first entry's token becomes the active language, so list order decides
   * which language starts active.
   */
  @DebugLog
  public void setActiveLanguage(List<LanguageDescriptor> languages) {
    if (mDebugFlag) {
      SLog.d(TAG, "setActiveLanguage");
    }
    if (null != languages && 0 < languages.size()) {
      if (mDebugFlag) {
        SLog.d(TAG, "setEnableLanguage << list : " + languages.size());
        for (LanguageDescriptor lang : languages) {
          SLog.d(TAG, lang.dump());
        }
      }
      // The list is copied into an array of exactly its size, because the native method takes an
      // array and not a List.
      mCoreEngineManger.nativeSetEnableLanguage(mCoreEngineManger.nativeHandle,
          languages.toArray(new LanguageDescriptor[languages.size()]));
      if (mDebugFlag) {
        SLog.d(TAG, "setFirstLanguage << " + languages.get(0).getLanguageToken());
      }

      // set current active language after setting the language list
      mCoreEngineManger.setFirstLanguage(languages.get(0).getLanguageToken());
    }
  }

  /**
   * A null or empty token returns early without reaching the engine, so the current active
   * language stays as it was.
   */
  @DebugLog
  public void setFirstLanguage(String token) {
    if (TextUtils.isEmpty(token)) {
      return;
    }
    if (mDebugFlag) {
      SLog.d(TAG, "setFirstLanguage << " + token);
    }
    mCoreEngineManger.setFirstLanguage(token);
  }

  /**
   * Returns false for a null or empty token or when the native disable call fails. On success it
   * re-reads the enabled list and activates its first entry, or clears the active language if none
   * remain; the return value then comes from that setFirstLanguage call. For example, disabling
   * one language with two others left activates whichever of the two the engine lists first.
   */
  @DebugLog
  public boolean disableLanguage(String token) {
    if (TextUtils.isEmpty(token)) {
      return false;
    }
    if (mDebugFlag) {
      SLog.d(TAG, "disableLanguage << " + token);
    }

    // disable
    if (mCoreEngineManger.nativeDisableLanguage(mCoreEngineManger.nativeHandle, token)) {
      // get remain
      String[] listDisabled = mCoreEngineManger.getEnabledLanguages();
      if (mDebugFlag) {
        SLog.d(TAG, "remain = " + Arrays.toString(listDisabled));
      }

      if (0 < listDisabled.length) {
        // active first
        return mCoreEngineManger.setFirstLanguage(listDisabled[0]);
      } else {
        // no language left
        // to clean active language
        return mCoreEngineManger.setFirstLanguage("");
      }
    } else {
      if (mDebugFlag) {
        SLog.d(TAG, "disableLanguage >> failed!");
      }
    }

    return false;
  }

  /**
   * Enables a single descriptor and then makes it the active language. Because of the
   * short-circuit &&, the active language is only changed if enabling succeeded; a null descriptor
   * returns false without any native call.
   */
  @DebugLog
  public boolean enableLanguage(LanguageDescriptor languageDescriptor) {

    if (null != languageDescriptor) {

      if (mDebugFlag) {
        SLog.d(TAG, "enableLanguage << \n" + languageDescriptor.dump());
      }

      final boolean isEnabled = mCoreEngineManger.nativeSetEnableLanguage(mCoreEngineManger.nativeHandle,
          new LanguageDescriptor[]{languageDescriptor});
      return isEnabled && mCoreEngineManger.nativeSetFirstLanguage(mCoreEngineManger.nativeHandle,
          languageDescriptor.getLanguageToken());

    }

    return false;
  }

  /**
   * Arrays.asList returns a fixed-size view backed by the engine's array, so callers that try to
   * add or remove entries get an UnsupportedOperationException.
   */
  @DebugLog
  public List<String> getEnabledLanguages() {
    final String[] langCodes = mCoreEngineManger.getEnabledLanguages();

    if (mDebugFlag) {
      SLog.d(TAG, "getEnabledLanguages = " + Arrays.toString(langCodes));
    }

    return Arrays.asList(langCodes);
  }

  /**
   * Both values are passed to the engine as raw 64-bit words and are logged in hex under the
   * labels high and low.
   */
  @DebugLog
  public void updateSettings(long engineFeatures, long languageFeatures) {
    if (mDebugFlag) {
      SLog.d(TAG, "updateSettings:  high = 0x" + Long.toHexString(engineFeatures) + "; low = 0x" + Long.toHexString(languageFeatures));
    }
    mCoreEngineManger.nativeUpdateEngineSettings(mCoreEngineManger.nativeHandle, engineFeatures, languageFeatures);
  }

  /**
   * Fetches whatever result belongs to the pending token, such as one left by handleKeyBackspace
   * or cursorMoved. If no request has set a token since the last fetch, the token is -1.
   */
  @DebugLog
  public List<ICandidate> getCandidates() {
    if (mDebugFlag)
      SLog.d(TAG, "getCandidates");

    return convertEngineResult(getResultFromNativeWithCurrentToken());
  }

  /**
   * A null or empty key list returns an immutable empty list and leaves both tokens untouched;
   * otherwise the keys go to the engine as an array and the result for the new token is fetched at
   * once.
   */
  @DebugLog
  public List<ICandidate> getCorrectionByKey(List<TypedKeyInfo> replaced, ShiftStatus status) {
    if (null != replaced && !replaced.isEmpty()) {
      if (mDebugFlag) {
        SLog.d(TAG, "getCorrectionByKey >> " + replaced.size());
        for (TypedKeyInfo key : replaced) {
          SLog.d(TAG, ">> " + key.dump());
        }
      }
      mCurrentToken = mCoreEngineManger.nativeHandleKeyInput(mCoreEngineManger.nativeHandle,
          replaced.toArray(new TypedKeyInfo[replaced.size()]), status);
      return convertEngineResult(getResultFromNativeWithCurrentToken());
    } else {
      return Collections.emptyList();
    }
  }

  /**
   * Both strings must be non-null; the context is replaced in the engine and the query result is
   * read right away, so this one call both updates and consumes mCurrentToken.
   */
  @DebugLog
  public List<ICandidate> getQueryResult(String preceding, String composing) {
    if (null != preceding && null != composing) {

      if (mDebugFlag) {
        SLog.d(TAG, "getQueryResult >> setInputContext ");
        SLog.d(TAG, "getQueryResult >> preceding = " + preceding);
        SLog.d(TAG, "getQueryResult >> composing = " + composing);
      }

      mCurrentToken = mCoreEngineManger.setInputContext(preceding, composing);
      return convertEngineResult(getResultFromNativeWithCurrentToken());

    } else {
      return Collections.emptyList();
    }
  }

  /**
   * Prediction is requested by setting the context with an empty composing string; a null
   * preceding text returns an empty list without touching the engine.
   */
  @DebugLog
  public List<ICandidate> getPredictionResult(String preceding) {
    if (null != preceding) {

      if (mDebugFlag) {
        SLog.d(TAG, "getPredictionResult >> setInputContext ");
        SLog.d(TAG, "getPredictionResult >> preceding = " + preceding);
      }

      mCurrentToken = mCoreEngineManger.setInputContext(preceding, "");
      return convertEngineResult(getResultFromNativeWithCurrentToken());

    } else {
      return Collections.emptyList();
    }
  }

  /**
   * Unlike the overload above, no new context is sent; the engine predicts from the context it
   * already holds.
   */
  @DebugLog
  public List<ICandidate> getPredictionResult() {

    if (mDebugFlag) {
      SLog.d(TAG, "getPredictionResult >> invokePredictionWithCurrentContext ");
    }

    mCurrentToken = mCoreEngineManger.nativeInvokePredictionWithCurrentContext(mCoreEngineManger.nativeHandle);
    return convertEngineResult(getResultFromNativeWithCurrentToken());

  }

  /**
   * Searches with the composing string against the context already stored in the engine, and
   * fetches the result for the returned token.
   */
  @DebugLog
  public List<ICandidate> getQueryResult(String composing) {
    if (null != composing) {

      if (mDebugFlag) {
        SLog.d(TAG, "getQueryResult >> invokeSearchWithCurrentContext ");
        SLog.d(TAG, "getQueryResult >> composing = " + composing);
      }

      mCurrentToken = mCoreEngineManger.nativeInvokeSearchWithCurrentContext(mCoreEngineManger.nativeHandle, composing);
      return convertEngineResult(getResultFromNativeWithCurrentToken());

    } else {
      return Collections.emptyList();
    }
  }

  /**
   * Only updates the engine's context and stores the token; no result is fetched, so a later
   * getCandidates call reads it. A null parameter is ignored.
   */
  @DebugLog
  public void cursorMoved(InputContextParameter icp) {
    if (null != icp) {
      if (mDebugFlag) {
        SLog.d(TAG, "cursorMoved >> setInputContext ");
        SLog.d(TAG, "cursorMoved >> preceding = " + icp.text);
        SLog.d(TAG, "cursorMoved >> composing = " + icp.before);
      }
      mCurrentToken = mCoreEngineManger.setInputContext(icp.text,icp.before);
    }
  }

  /**
   * Reports the selection with mCurrentDisplayToken, so the engine can match it to the list it
   * produced. If another result has been fetched since the candidate was shown, the token already
   * refers to the newer list. A null candidate is ignored.
   */
  @DebugLog
  public void onCandidateSelected(ICandidate candidate, boolean completed) {
    if (null != candidate) {
      final SelectedCandidate selected = new SelectedCandidate(
        mCurrentDisplayToken,
        candidate.getRequiredPosition(),
        candidate.getEngineId(),
        candidate.getLanguageToken(),
        candidate.getPositionInfo()
      );
      if (mDebugFlag) {
        SLog.d(TAG, "onCandidateSelected >> onCandidateSelected ");
        SLog.d(TAG, "SelectedCandidate >> " + selected.dump());
      }
      mCoreEngineManger.nativeCandidateSelected(mCoreEngineManger.nativeHandle, selected, completed);
    }
  }

  /**
   * Builds the same SelectedCandidate as onCandidateSelected, but calls the half-selection entry
   * point, which takes no completed flag.
   */
  @DebugLog
  public void onCandidateHalfSelected(ICandidate candidate) {
    if (null != candidate) {
      final SelectedCandidate selected = new SelectedCandidate(
        mCurrentDisplayToken,
        candidate.getRequiredPosition(),
        candidate.getEngineId(),
        candidate.getLanguageToken()
        , candidate.getPositionInfo()
      );
      if (mDebugFlag) {
        SLog.d(TAG, "onCandidateHalfSelected >> onCandidateHalfSelected ");
        SLog.d(TAG, "SelectedCandidate >> " + selected.dump());
      }
      mCoreEngineManger.nativeCandidateHalfSelected(mCoreEngineManger.nativeHandle, selected);
    }
  }

  @DebugLog
  public void resetComposing() {
    if (mDebugFlag)
      SLog.d(TAG, "resetComposing");
    mCoreEngineManger.nativeResetComposing(mCoreEngineManger.nativeHandle);
  }

  /**
   * Sets a new pending token without fetching candidates, so the caller reads them later through
   * getCandidates; a null preceding text skips the engine call entirely.
   */
  @DebugLog
  public void handleKeyBackspace(String preceding, boolean bWordPredictionSupported) {
    if (null != preceding) {
      if (mDebugFlag)
        SLog.d(TAG, "handleKeyBackspace:  content = " + preceding);

      mCurrentToken = mCoreEngineManger.nativeHandleKeyBackspace(mCoreEngineManger.nativeHandle, preceding);
      if ( mDebugFlag )
        SLog.d(TAG, "handleKeyBackspace:  token = 0x" + Integer.toHexString(mCurrentToken));

    }
  }

  /**
   * NOT_SUPPORT returns an empty list before anything is logged conditionally or sent to the
   * engine. With both strings present the engine gets the original and converted text plus the
   * status, and its result is fetched at once.
   */
  @DebugLog
  public List<ICandidate> handleKeyShift(ShiftStatus status, String before, String after) {
    if (status == ShiftStatus.NOT_SUPPORT) {
      SLog.d(TAG, "handleKeyShift:  status = NOT_SUPPORT");
      return Collections.emptyList();
    }
    else if (null != before && null != after) {
      if (mDebugFlag) {
        SLog.d(TAG, "handleKeyShift:  status = " + status.value());
        SLog.d(TAG, "handleKeyShift:  original = " + before);
        SLog.d(TAG, "handleKeyShift:  converted = " + after);
      }
      mCurrentToken = mCoreEngineManger.nativeHandleKeyShift(mCoreEngineManger.nativeHandle, before, after, status);
      return convertEngineResult(getResultFromNativeWithCurrentToken());
    } else {
      return Collections.emptyList();
    }
  }

  /**
   * Enter and space go to the engine without touching the token fields, so no result is read here.
   */
  @DebugLog
  public void handleKeyEnter() {
    if (mDebugFlag)
      SLog.d(TAG, "handleKeyEnter");
    mCoreEngineManger.nativeHandleKeyEnter(mCoreEngineManger.nativeHandle);
  }

  @DebugLog
  public void handleKeySpace() {
    if (mDebugFlag)
      SLog.d(TAG, "handleKeySpace");

    mCoreEngineManger.nativeHandleKeySpace(mCoreEngineManger.nativeHandle);
  }

  /**
   * Both branches make the same single native query; the debug branch only logs the answer before
   * returning it.
   */
  @DebugLog
  public boolean hasNextPageResult() {
    if (mDebugFlag) {
      final boolean hasNextPage = mCoreEngineManger.hasNextPage();
      SLog.d(TAG, "hasNextPageResult >> " + Boolean.toString(hasNextPage));
      return hasNextPage;
    }
    return mCoreEngineManger.hasNextPage();
  }

  @DebugLog
  public boolean hasPrevPageResult() {
    if (mDebugFlag) {
      final boolean hasPrevPage = mCoreEngineManger.hasPrevPage();
      SLog.d(TAG, "hasPrevPageResult >> " + Boolean.toString(hasPrevPage));
      return hasPrevPage;
    }
    return mCoreEngineManger.hasPrevPage();
  }

  /**
   * Page results are converted directly and do not pass through the token fields, so
   * mCurrentDisplayToken keeps the value from the last token-based fetch.
   */
  @DebugLog
  public List<ICandidate> getNextPageResult() {
    return convertEngineResult(mCoreEngineManger.nativeGetNextPageResult(mCoreEngineManger.nativeHandle));
  }

  @DebugLog
  public List<ICandidate> getPrevPageResult() {
    return convertEngineResult(mCoreEngineManger.nativeGetPrevPageResult(mCoreEngineManger.nativeHandle));
  }

  @DebugLog
  public void handleInputPunctuation(int kCode) {
    mCoreEngineManger.nativeHandleInputPunctuation(mCoreEngineManger.nativeHandle, kCode);
  }

  @DebugLog
  public void handleInputSymbol(int kCode) {
    mCoreEngineManger.nativeHandleInputSymbol(mCoreEngineManger.nativeHandle, kCode);
  }

  /**
   * The second argument tells the engine whether the code point is a Unicode digit; for example
   * '7' (0x37) gives true, while '+' gives false.
   */
  @DebugLog
  public void handleInputNumber(int kCode) {
    mCoreEngineManger.nativeHandleInputNumber(mCoreEngineManger.nativeHandle, kCode, Character.isDigit(kCode));
  }

  @DebugLog
  public void handleInputEmoji(String emojiText) {
    mCoreEngineManger.nativeHandleInputEmoji(mCoreEngineManger.nativeHandle, emojiText);
  }

  @DebugLog
  public void handleInputEmoticon(String emojiText) {
    mCoreEngineManger.nativeHandleInputEmoticon(mCoreEngineManger.nativeHandle, emojiText);
  }

  @DebugLog
  public void handleInputOtherCombination(String txt, int languageId) {
    mCoreEngineManger.nativeHandleInputOtherCombination(mCoreEngineManger.nativeHandle, txt, languageId);
  }

  /**
   * The logger hook runs before the null check, so it also sees null results. A null array becomes
   * an immutable empty list.
   */
  @DebugLog
  private List<ICandidate> convertEngineResult(EngineCandidate[] engineResults) {

    SlideGestureLogger.convertEngineResult(engineResults);

    if (null != engineResults) {
      if (mDebugFlag) {
        SLog.d(TAG, SLog.getLogPrefix() + " >> convertEngineResult: " + engineResults.length);
      }
      // Exactly one candidate is added per engine entry, so index i in iResult always matches i in
      // engineResults, which the debug dump relies on.
      final List<ICandidate> iResult = new ArrayList<>(engineResults.length);
      for (int i = 0; i < engineResults.length; i++) {

        // Engine ids are compared with EngineId ordinals, so the order of the EngineId constants
        // must match the ids the native side reports; reordering the enum would send results to
        // the wrong candidate class.
        if (engineResults[i].getEngineId() == EngineId.ENGINE_ID_LATIN_V0.ordinal() || engineResults[i].getEngineId() == EngineId.ENGINE_ID_LATIN_V1.ordinal()) {
          iResult.add(new LatinCandidate(
              engineResults[i].getText(),
              i,
              engineResults[i].getLanguageToken(),
              engineResults[i].getProperties()
          ));
        } else if (engineResults[i].getEngineId() == EngineId.ENGINE_ID_CHINESE.ordinal()) {
          // Chinese candidates take the engine's position info instead of the list index, together
          // with the composition and its length in UTF-16 units.
          iResult.add(new ChineseCandidate(
              engineResults[i].getText(),
              engineResults[i].getPositionInfo(),
              engineResults[i].getLanguageToken(),
              engineResults[i].getComposition(),
              engineResults[i].getComposition().length(),
              engineResults[i].getProperties()
          ));
        } else if (engineResults[i].getEngineId() == EngineId.ENGINE_ID_JAPANESE.ordinal()) {
          iResult.add(new JapaneseCandidate(
              engineResults[i].getText(),
              i,
              engineResults[i].getLanguageToken(),
              engineResults[i].getComposition(),
              engineResults[i].getProperties()));
        } else if (engineResults[i].getEngineId() == EngineId.ENGINE_ID_KOREAN.ordinal()) {
          iResult.add(new KoreanCandidate(
                  engineResults[i].getText(),
                  i,
                  engineResults[i].getPositionInfo(),
                  engineResults[i].getProperties())
          );
        } else if (engineResults[i].getEngineId() == EngineId.ENGINE_ID_ECHO.ordinal()) {
          // Echo entries are built by the factory from the text and list index alone, so language
          // token and properties are not carried over.
          iResult.add(CandidateFactory.createEchoCandidate(
              engineResults[i].getText(),
              i
          ));
        } else if (engineResults[i].getEngineId() == EngineId.ENGINE_ID_BOPOMOFO.ordinal()) {
          iResult.add(new BopomofoCandidate(
              engineResults[i].getText(),
              engineResults[i].getPositionInfo(),
              engineResults[i].getLanguageToken(),
              engineResults[i].getComposition(),
              engineResults[i].getComposition().length(),
              engineResults[i].getProperties()
          ));
        } else if (engineResults[i].getEngineId() == EngineId.ENGINE_ID_CANGJIE.ordinal()) {
          iResult.add(new CangjieCandidate(
              engineResults[i].getText(),
              engineResults[i].getPositionInfo(),
              engineResults[i].getLanguageToken(),
              engineResults[i].getComposition(),
              engineResults[i].getProperties()
            )
          );
        } else {
          // Any unrecognised engine id falls back to a plain candidate that keeps the raw id, so
          // new native engines still show up as text.
          iResult.add(new SimpleCandidate(
            engineResults[i].getText(),
            i,
            engineResults[i].getEngineId()
          ));
        }

        if (mDebugFlag)
          SLog.d(TAG, "#" + i + "\n" + iResult.get(i).dump());
      }
      return iResult;
    } else {
      return Collections.emptyList();
    }
  }

  /**
   * The workspace path and passcode are passed through unchanged to the engine's detector setup.
   */
  @DebugLog
  public void setDetectorWorkspacePath(String wspPath, String wspPasscode) {
    mCoreEngineManger.nativeSetupDetector(mCoreEngineManger.nativeHandle, wspPath, wspPasscode);
  }

  @DebugLog
  public String getDetectorResult() {
    return mCoreEngineManger.nativeGetDetectorResult(mCoreEngineManger.nativeHandle);
  }

  @DebugLog
  public String getDetectorStatisticInfo() {
    return mCoreEngineManger.nativeGetDetectorStatisticInfo(mCoreEngineManger.nativeHandle);
  }

  /**
   * The monitor's begin and end marks enclose only the native call, so the measured time leaves
   * out the logger work before it.
   */
  @DebugLog
  public void clearSlideNode() {
    SlideGestureLogger.clearSlideNode();
    SlideGesturePerformanceMonitor.clearSlideNodeBegin();
    mCoreEngineManger.nativeClearSlideNode(mCoreEngineManger.nativeHandle);
    SlideGesturePerformanceMonitor.clearSlideNodeEnd();
  }

  /**
   * Same ordering as clearSlideNode: first the logger, then the timing marks around the native
   * push, with all four arguments handed to each hook.
   */
  @DebugLog
  public void pushSlideNode(String preceding, boolean bSpaceKeyDown, boolean bShiftKeyDown, TypedKeyInfo[] keyInfo) {
    SlideGestureLogger.pushSlideNode(preceding, bSpaceKeyDown, bShiftKeyDown, keyInfo);
    SlideGesturePerformanceMonitor.pushSlideNodeBegin(preceding, bSpaceKeyDown, bShiftKeyDown, keyInfo);
    mCoreEngineManger.nativePushSlideNode(mCoreEngineManger.nativeHandle, preceding, bSpaceKeyDown, bShiftKeyDown, keyInfo);
    SlideGesturePerformanceMonitor.pushSlideNodeEnd(preceding, bSpaceKeyDown, bShiftKeyDown, keyInfo);
  }

  /**
   * The monitor end receives the fresh token before the fetch. After
   * getResultFromNativeWithCurrentToken, mCurrentDisplayToken equals that token, so the logger is
   * given the token that matches iResult.
   */
  @DebugLog
  public List<ICandidate> setSlideComposing(int preceding, int composing, ShiftStatus shiftStatus) {
    SlideGestureLogger.setSlideComposing(preceding, composing, shiftStatus);
    SlideGesturePerformanceMonitor.setSlideComposingBegin(preceding, composing, shiftStatus);
    mCurrentToken = mCoreEngineManger.nativeSetSlideComposing(mCoreEngineManger.nativeHandle, preceding, composing, shiftStatus);
    SlideGesturePerformanceMonitor.setSlideComposingEnd(mCurrentToken);
    final List<ICandidate> iResult = convertEngineResult(getResultFromNativeWithCurrentToken());
    SlideGesturePerformanceMonitor.setSlideComposingCandidate(iResult);
    SlideGestureLogger.getSlideCandidateList(mCurrentDisplayToken, iResult);
    return iResult;
  }

  /**
   * The pending token is copied to mCurrentDisplayToken before mCurrentToken is reset to -1, which
   * marks it as consumed. Swapping these two steps would fetch and report -1 instead of the real
   * request.
   */
  @DebugLog
  private EngineCandidate[] getResultFromNativeWithCurrentToken() {
    if (mDebugFlag)
      SLog.d(TAG, "mCurrentDisplayToken = 0x" + Integer.toHexString(mCurrentToken));

    mCurrentDisplayToken = mCurrentToken;
    mCurrentToken = -1;

    final EngineCandidate[] result = mCoreEngineManger.nativeGetResult(mCoreEngineManger.nativeHandle, mCurrentDisplayToken);

    SlideGestureLogger.getResultFromNativeWithCurrentToken(mCurrentDisplayToken, result);

    return result;
  }

  /**
   * The engine is still queried and its answer logged even when the force flag makes the result
   * true anyway.
   */
  @DebugLog
  public boolean isSlideGestureSupported() {
    boolean ret = mCoreEngineManger.nativeSlideInputSupport(mCoreEngineManger.nativeHandle);
    SlideGestureLogger.isSlideGestureSupported(ret);
    return forceEnableSlideGesture || ret;
  }

  /**
   * Catching Throwable also covers Errors thrown from the native call. On any failure the method
   * returns null, so callers must handle a null array.
   */
  public String[] getEmojisWithInput(String str, int maxCount) {
    try {
      return mCoreEngineManger.nativePrefixFindEmoji(mCoreEngineManger.nativeHandle, str, maxCount);
    } catch (Throwable e) {
      if (SLog.isDebug()) {
        SLog.error("OverLayoutMgr_Shell", "getEmojisWithInput Throwable:" + e.getMessage());
      }
    }
    return null;
  }

  public String[] getExtraEmojiWithInput(String str, int maxCount) {
    try {
      return mCoreEngineManger.nativeExtraFindEmoji(mCoreEngineManger.nativeHandle, str, maxCount);
    } catch (Throwable e) {
      if (SLog.isDebug()) {
        SLog.error("OverLayoutMgr_Shell", "getExtraEmojiWithInput Throwable:" + e.getMessage());
      }
    }
    return null;
  }

  public String[] getPreEmojis(String precedingText,int maxCount) {
    try {
      return mCoreEngineManger.nativeAssociationEmoji(mCoreEngineManger.nativeHandle, precedingText,maxCount);
    } catch (Throwable e) {
      if (SLog.isDebug()) {
        SLog.error("OverLayoutMgr_Shell", "getPreEmojis Throwable:" + e.getMessage());
      }
    }
    return null;
  }

  /**
   * A failed native call yields the string "0" instead of null.
   */
  public String getEmojiDataModifyTime() {
    try {
      return mCoreEngineManger.nativeGetEmojiModifyTime(mCoreEngineManger.nativeHandle);
    } catch (Throwable e) {
      if (SLog.isDebug()) {
        SLog.error("OverLayoutMgr_Shell", "getEmojiDataModifyTime Throwable:" + e.getMessage());
      }
    }
    return "0";
  }

  /**
   * Returns null on any failure; the debug message names getCurrentEmojiList rather than this
   * method.
   */
  public String getAllEmojiName() {
    try {
      return mCoreEngineManger.nativeGetAllEmojiName(mCoreEngineManger.nativeHandle);
    } catch (Throwable e) {
      if (SLog.isDebug()) {
        SLog.error("OverLayoutMgr_Shell", "getCurrentEmojiList Throwable:" + e.getMessage());
      }
    }
    return null;
  }

  /**
   * The input string and the chosen emoji are handed to the engine's learning call, and any
   * failure is dropped after an optional debug log.
   */
  public void onEmojiSelected(String inputStr,String emoji) {
    try {
      mCoreEngineManger.nativeLearnEmoji(mCoreEngineManger.nativeHandle, inputStr, emoji);
    }  catch (Throwable e) {
      if (SLog.isDebug()) {
        SLog.error("OverLayoutMgr_Shell", "onEmojiSelected Throwable:" + e.getMessage() +" emoji:"+emoji);
      }
    }
  }

  /**
   * Search counts as supported only when the emoji dictionary reports a positive word count; zero,
   * a negative count or a thrown failure all give false.
   */
  public boolean isEmojiSearchSupported() {
    boolean isSupported = false;
    try {
      isSupported = mCoreEngineManger.nativeGetEmojiDictWordNumber(mCoreEngineManger.nativeHandle) > 0 ;
    } catch (Throwable e) {
      if (SLog.isDebug()) {
        SLog.error("OverLayoutMgr_Shell", "isEmojiSearchSupported Throwable:" + e.getMessage());
      }
    }
    return isSupported;
  }

  /**
   * A null word returns false at once, with no native call and no logger entry.
   */
  @DebugLog
  public boolean isLexiconSupportSlideInput(String word) {
    if(word == null) return false;

    boolean support = mCoreEngineManger.nativeLexiconSupportSlideInput(mCoreEngineManger.nativeHandle, word);
    SlideGestureLogger.isLexiconSupportSlideInput(support);
    return support;
  }

  /**
   * Any failure is swallowed without a log, so callers get no sign that the setting was not
   * applied.
   */
  public void setEnableContextAdjustFreq(boolean enable) {
    try {
      mCoreEngineManger.nativeSetEnableContextAdjustFreq(mCoreEngineManger.nativeHandle, enable);
    }  catch (Throwable e) {
    }
  }

  /**
   * Falls back to true when the native call throws, so a failure reads as the setting being
   * enabled.
   */
  public boolean getEnableContextAdjustFreq() {
    try {
      return mCoreEngineManger.nativeGetEnableContextAdjustFreq(mCoreEngineManger.nativeHandle);
    }  catch (Throwable e) {
    }
    return true;
  }

}
