/*
 * Declares the logging calls the engine makes: key codes, typed-key lists, published and selected
 * candidates, editor details, text around the selection, and session, message, warning and error
 * events. The interface holds no state and sets no call order. Each implementation decides how
 * entries are stored and what logFlush and logReset do.
 */
package com.soldelio.engine.log;

import android.view.inputmethod.EditorInfo;

import com.soldelio.engine.ICandidate;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.List;

/**
 * IEngineLogger, logger for engine.
 */
public interface IEngineLogger {
    void logFlush();
    void logKeyCode(int keyCode);
    void logTypedKeys(int normalKeysEffectLen, int modifiedKeysEffectLen, List<TypedKeyInfo> keyInfoList);
    void logCandidateSelected(long timeStamp, int publishedSerial, ICandidate selectedCandidate,
                              int selClickPos);
    void logCandidates(long timeStamp, String strBeforeSel, String strAfterSel, List<ICandidate> candidates);
    void logEditorInfo(EditorInfo info, String packageName, String pName, String shellVer, int sdkVer);
    void logText(String str);
    void logTextPair(String str, String str1);
    void logTextWithCount(String strBeforeSel, String strAfterSel, int flag);
    void logFlaggedText(boolean isBefore, String logStr);
    void logSessionStart();
    void logMessage(String logPrefix);
    void logSessionEnd();
    void logWarning(String logPrefix);
    void logReset();
    void logError(String logPrefix);
}
