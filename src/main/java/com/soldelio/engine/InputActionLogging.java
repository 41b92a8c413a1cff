package com.soldelio.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import com.soldelio.multilanguage.Language;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records what the user does while typing (the logics' IInputActionCallback): counts per event
 * kind for the session (kept in SharedPreferences "input_action_counts" when the session ends, for
 * the usage statistics), and the last few events, for a problem report.
 */
public class InputActionLogging implements IInputActionCallback {
    private static final String TAG = "InputActionLogging";
    private static final String PREFS = "input_action_counts";
    private static final int RECENT_MAX = 32;

    private final SharedPreferences prefs;
    private final Map<String, Integer> counts = new HashMap<>();
    private final ArrayDeque<String> recent = new ArrayDeque<>(RECENT_MAX);
    private String packageName = "";
    private String languageTag = "";

    public InputActionLogging(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized void record(String event, String detail, int value) {
        Integer old = counts.get(event);
        counts.put(event, (old == null ? 0 : old) + Math.max(1, value));
        if (recent.size() == RECENT_MAX) {
            recent.removeFirst();
        }
        recent.addLast(event);
    }

    /** Adds the session's counts to the stored totals and starts over. */
    public synchronized void flush() {
        if (counts.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            editor.putInt(entry.getKey(), prefs.getInt(entry.getKey(), 0) + entry.getValue());
        }
        editor.apply();
        counts.clear();
    }

    public synchronized int getCount(String event) {
        Integer value = counts.get(event);
        return value == null ? 0 : value;
    }

    /** The last events, oldest first, for a problem report. */
    public synchronized String dumpRecent() {
        return packageName + "/" + languageTag + ": " + recent.toString();
    }

    @Override
    public void onCancel() {
        record("cancel", "", 1);
    }

    @Override
    public void onCandidatePicked(long requestId, int index, ICandidate candidate, int appended) {
        record("candidate_picked", candidate == null ? "" : candidate.getWord(), 1);
    }

    @Override
    public void onCandidatesUpdated(int start, int end, List<TypedKeyInfo> keys) {
        record("candidates_updated", "", 1);
    }

    @Override
    public void onDismiss() {
        record("dismiss", "", 1);
    }

    @Override
    public void onEditorStart(EditorInfo editorInfo, Language language) {
        flush();
        recent.clear();
        packageName = editorInfo == null || editorInfo.packageName == null ? "" : editorInfo.packageName;
        languageTag = language == null ? "" : language.tag;
        record("editor_start", languageTag, 1);
    }

    @Override
    public void onExtra(String text) {
        record("extra", text, 1);
    }

    @Override
    public void onFinish() {
        record("finish", "", 1);
        flush();
    }

    @Override
    public void onHint(String text) {
        record("hint", text, 1);
    }

    @Override
    public void onLanguageTag(String tag) {
        languageTag = tag == null ? "" : tag;
    }

    @Override
    public void onModeChanged(int mode) {
        record("mode_changed", String.valueOf(mode), 1);
    }

    @Override
    public void onPreview(String text) {
        record("preview", text, 1);
    }

    @Override
    public void onPublish(PublishResult result) {
        record("publish", "", 1);
    }

    @Override
    public void onReset() {
        record("reset", "", 1);
    }

    @Override
    public void onShow() {
        record("show", "", 1);
    }

    @Override
    public void onStatsRecorded(String event, String detail, int value) {
        if (event == null) {
            Log.w(TAG, "event without a name");
            return;
        }
        record(event, detail, value);
    }

    @Override
    public void onSymbolInput(String symbol) {
        record("symbol_input", symbol, 1);
    }

    @Override
    public void onTextCommitted(String text) {
        record("text_committed", text, 1);
    }
}
