package com.soldelio.engine;

import com.soldelio.shell.parameter.ShiftStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * What the input logic hands to the candidate strip: the candidates, the composing text they were
 * found for and the committed text before it, and whether they are predictions (after a commit)
 * or corrections. Each new list gets a new request id, which selection callbacks carry back so a
 * pick on a stale list can be told apart.
 */
public class PublishResult {
    /** Shown instead of the candidates after the shift key has been toggled too often. */
    public static final List<ICandidate> RESET_CANDIDATES = Collections.emptyList();
    private static final AtomicLong nextRequestId = new AtomicLong(1L);
    /** Bumped on every updateUiStatus, so views can tell a recased list from the last one. */
    private static volatile long uiStatusVersion;

    /** An "empty" result: kept empty on purpose (e.g. for fields without suggestions). */
    public final boolean placeholder;

    public List<ICandidate> candidates = new ArrayList<>();
    /** The candidates as shown (recased for shift); null means the candidates themselves. */
    public List<ICandidate> displayCandidates;

    /** The composing text (typed word) the candidates were found for. */
    public String query = "";
    /** Committed text before the composing text. */
    public String preceding = "";
    public ShiftStatus shiftStatus = ShiftStatus.NOT_SUPPORT;

    public long requestId;
    public long sessionId;
    public long id;

    /** The candidates follow a commit (next-word prediction) instead of the typed word. */
    public boolean isPrediction;
    public boolean predicted;
    /** The first candidate is the typed word itself. */
    public boolean exactMatch;
    /** The first candidate is not to be committed by a sentence end: it was already committed, or it completes an address. */
    public boolean committed;
    public String committedWord = "";
    /** A tap selects the candidate without committing the typed word first. */
    public boolean directSelect;
    /** The list was asked for by the user (the more key), not published while typing. */
    public boolean manual;
    /** The candidates are shown in a popup instead of the strip. */
    public boolean popupMode;
    public int shiftToggleCount;

    /* Names some callers use for query and preceding. */
    public String inputText = "";
    public String contextText = "";

    public PublishResult() {
        this(false);
    }

    public PublishResult(boolean placeholder) {
        this.placeholder = placeholder;
        clear();
    }

    public static void updateUiStatus(List<? extends ICandidate> shown) {
        uiStatusVersion++;
    }

    public static long getUiStatusVersion() {
        return uiStatusVersion;
    }

    private static String str(CharSequence s) {
        return s == null ? "" : s.toString();
    }

    /** Takes a new list (a new request id); the previous flags are kept unless reset. */
    public final void update(List<? extends ICandidate> list, CharSequence composing, CharSequence before) {
        candidates = list == null ? new ArrayList<ICandidate>() : new ArrayList<ICandidate>(list);
        displayCandidates = null;
        query = str(composing);
        preceding = str(before);
        inputText = query;
        contextText = preceding;
        requestId = nextRequestId.getAndIncrement();
        sessionId = requestId;
        id = requestId;
        committed = false;
        committedWord = "";
        shiftToggleCount = 0;
        exactMatch = !candidates.isEmpty() && query.length() > 0
                && query.contentEquals(candidates.get(0).getWord() == null ? "" : candidates.get(0).getWord());
        isPrediction = query.length() == 0 && !candidates.isEmpty();
        predicted = isPrediction;
    }

    public final void update(List<? extends ICandidate> list, CharSequence composing, CharSequence before,
                             ShiftStatus status) {
        update(list, composing, before);
        shiftStatus = status == null ? ShiftStatus.NOT_SUPPORT : status;
    }

    public final void update(List<? extends ICandidate> list, CharSequence composing, CharSequence before,
                             ShiftStatus status, boolean prediction) {
        update(list, composing, before, status);
        isPrediction = prediction;
        predicted = prediction;
    }

    /** (candidates, preceding text, composing text). */
    public final void setCandidates(List<? extends ICandidate> list, CharSequence before, CharSequence composing) {
        update(list, composing, before);
    }

    public final void set(List<? extends ICandidate> list, CharSequence before, CharSequence composing) {
        update(list, composing, before);
    }

    public final void publish(List<? extends ICandidate> list, CharSequence before, CharSequence composing) {
        update(list, composing, before);
    }

    public final void showCandidates(List<? extends ICandidate> list, CharSequence before, CharSequence composing) {
        update(list, composing, before);
    }

    public final void showSimpleCandidates(List<? extends ICandidate> list, CharSequence before, CharSequence composing) {
        update(list, composing, before);
        directSelect = true;
    }

    /** A calculator result: shown as the only candidates, picked directly. */
    public final void publishCalculateResult(List<? extends ICandidate> list, CharSequence before, CharSequence expression) {
        update(list, expression, before);
        directSelect = true;
    }

    public final void clear() {
        candidates = new ArrayList<>();
        displayCandidates = null;
        query = "";
        preceding = "";
        inputText = "";
        contextText = "";
        shiftStatus = ShiftStatus.NOT_SUPPORT;
        isPrediction = false;
        predicted = false;
        exactMatch = false;
        committed = false;
        committedWord = "";
        directSelect = false;
        manual = false;
        popupMode = false;
        shiftToggleCount = 0;
    }

    public final void reset() {
        clear();
    }

    public final void clearCandidates() {
        candidates = new ArrayList<>();
        displayCandidates = null;
    }

    public final boolean isEmpty() {
        return candidates == null || candidates.isEmpty();
    }

    public final boolean isCandidateEmpty() {
        return isEmpty();
    }

    /** The candidates as they are to be shown. */
    public final List<ICandidate> getCandidates() {
        return displayCandidates != null ? displayCandidates : candidates;
    }

    public final List<ICandidate> getCandidateList() {
        return getCandidates();
    }

    public final String getComposingText() {
        return query;
    }

    public final String getOriginalText() {
        return query;
    }

    /** The text the strip shows as typed: the composing text, or the committed word. */
    public final String getDisplayText() {
        return query.length() > 0 ? query : committedWord;
    }

    public final int size() {
        return getCandidates().size();
    }

    @Override
    public String toString() {
        return "PublishResult{id=" + requestId + ", query='" + query + "', preceding='" + preceding
                + "', candidates=" + getCandidates().size() + ", prediction=" + isPrediction + '}';
    }
}
