/*
 * Writes slide-gesture engine calls to the Android error log under the SLIDE_LOG tag, first
 * turning key arrays, candidate arrays and candidate lists into bracketed text. Each public entry
 * point that takes an array or list formats it and forwards to a private overload of the same name
 * that carries Hugo's @DebugLog, so the annotated call receives the formatted string as an
 * argument. releaseLog then builds one line and writes it with Log.e. Every body is gated by the
 * constant SLIDE_MONITOR. Results from native, converted results and the two support queries reach
 * only the annotation, never releaseLog.
 */
package com.soldelio.engine.jni;

import android.util.Log;

import com.soldelio.engine.ICandidate;
import com.soldelio.shell.parameter.EngineCandidate;
import com.soldelio.shell.parameter.ShiftStatus;
import com.soldelio.shell.parameter.TypedKeyInfo;

import hugo.weaving.DebugLog;

import java.util.List;

@SuppressWarnings("unused")
class SlideGestureLogger {
    /**
     * Compile-time constant; when false, the public overloads skip the formatting work as well as
     * the log write.
     */
    private static final boolean SLIDE_MONITOR = true;
    private static final String RELEASE_LOG = "SLIDE_LOG";

    /**
     * Builds the line by string concatenation with a separator after every argument, e.g.
     * releaseLog("f", 3, true) logs "f(3, true, )"; null or empty arguments give "f()", and null
     * elements print as "null".
     */
    private static void releaseLog(String method, Object... arguments) {
        String message = null;
        if (arguments != null && arguments.length > 0) {
            message = method + "(";
            for (Object argument : arguments) {
                message += argument + ", ";
            }
            message += ")";
        } else {
            message = method + "()";
        }

        Log.e(RELEASE_LOG, message);
    }

    private static void formatLogListItemStart(StringBuilder sb) {
        sb.append("{");
    }

    private static void formatLogListItemEnd(StringBuilder sb) {
        sb.append("},");
    }

    private static void formatLogListSeperation(StringBuilder sb) {
        sb.append(" ");
    }

    /**
     * Each key renders as "{text weight},", so two keys give "{a 5},{b 3}," inside the brackets
     * that the array overload adds.
     */
    private static void formatLogText(StringBuilder sb, TypedKeyInfo obj) {
        formatLogListItemStart(sb);
        sb.append(obj.getText());

        formatLogListSeperation(sb);
        sb.append(obj.getWeight());

        formatLogListItemEnd(sb);
    }

    private static void formatLogText(StringBuilder sb, EngineCandidate obj) {
        formatLogListItemStart(sb);
        sb.append(obj.getText());

        formatLogListItemEnd(sb);
    }

    private static void formatLogText(StringBuilder sb, ICandidate obj) {
        formatLogListItemStart(sb);
        sb.append(obj.getWord());

        formatLogListItemEnd(sb);
    }

    /**
     * Wraps the items in square brackets; an empty array gives "[]", and a null array throws
     * NullPointerException from the for-each.
     */
    private static String formatLogText(EngineCandidate[] arrays) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");

        for (EngineCandidate obj : arrays) {
            formatLogText(sb, obj);
        }

        sb.append("]");
        return sb.toString();
    }

    private static String formatLogText(TypedKeyInfo[] arrays) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");

        for (TypedKeyInfo obj : arrays) {
            formatLogText(sb, obj);
        }

        sb.append("]");
        return sb.toString();
    }

    private static String formatLogText(List<ICandidate> list) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");

        for (ICandidate obj : list) {
            formatLogText(sb, obj);
        }

        sb.append("]");
        return sb.toString();
    }

    @DebugLog
    public static void clearSlideNode() {
        if (SLIDE_MONITOR) {
            releaseLog("clearSlideNode");
        }
    }

    public static void pushSlideNode(String token, boolean reverse, boolean bLastTime, TypedKeyInfo[] keys) {
        if (SLIDE_MONITOR) {
            pushSlideNode(token, reverse, bLastTime, formatLogText(keys));
        }
    }

    @DebugLog
    private static void pushSlideNode(String token, boolean reverse, boolean bLastTime, String keys) {
        if (SLIDE_MONITOR) {
            releaseLog("pushSlideNode", token, reverse, bLastTime, keys);
        }
    }

    @DebugLog
    public static void setSlideComposing(int insertPos, int insertLen, ShiftStatus shiftStatus) {
        if (SLIDE_MONITOR) {
            releaseLog("setSlideComposing", insertPos, insertLen, shiftStatus);
        }
    }

    public static void getSlideCandidateList(int size, List<ICandidate> list) {
        if (SLIDE_MONITOR) {
            getSlideCandidateList(size, formatLogText(list));
        }
    }

    @DebugLog
    private static void getSlideCandidateList(int size, String list) {
        if (SLIDE_MONITOR) {
            // The " -> " prefix separates size from the list, e.g. size 2 with two candidates logs
            // "getSlideCandidateList(2,  -> [{foo},{bar},], )".
            releaseLog("getSlideCandidateList", size, " -> " + list);
        }
    }


    /**
     * Formats the candidates even though the private overload it calls writes nothing through
     * releaseLog.
     */
    public static void getResultFromNativeWithCurrentToken(int invalidSize, EngineCandidate[] candidates) {
        if (SLIDE_MONITOR) {
            getResultFromNativeWithCurrentToken(invalidSize,
                    formatLogText(candidates));
        }
    }

    public static void convertEngineResult(EngineCandidate[] converted) {
        if (SLIDE_MONITOR) {
            convertEngineResult(formatLogText(converted));
        }

    }

    @DebugLog
    private static void getResultFromNativeWithCurrentToken(int invalidSize,
                                                            String candidates) {
        if (SLIDE_MONITOR) {
            // do not emit this
        }
    }

    @DebugLog
    private static void convertEngineResult(String converted) {
        if (SLIDE_MONITOR) {
            // do not emit this
        }
    }

    @DebugLog
    public static void isLexiconSupportSlideInput(boolean ret) {
        if (SLIDE_MONITOR) {
            // do not emit this
        }
    }

    @DebugLog
    public static void isSlideGestureSupported(boolean ret) {
        if (SLIDE_MONITOR) {
            // do not emit this
        }
    }
}
