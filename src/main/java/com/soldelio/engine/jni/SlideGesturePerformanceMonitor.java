/*
 * Collects per-language timing and result samples for slide-gesture input and writes them out as
 * paired text reports. The static entry points resolve the SlideRecord for the current language,
 * creating it on first use, and forward to it. A SlideRecord holds one open PushRecord from reset
 * or the first pushSlideNodeBegin until complete, which moves it into the finished list. Inside a
 * PushRecord each pushed node is timed, and candidate lists attach to the node current when they
 * arrive, or to the final lists once setFinalState has been called. reportPush and reportPushFinal
 * walk one language's finished records, writing key details to one stream and candidate words to
 * the other.
 */
package com.soldelio.engine.jni;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.soldelio.engine.ICandidate;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.shell.parameter.ShiftStatus;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SlideGesturePerformanceMonitor
{
    /**
     * True once any language has at least one completed record; a language whose calls never
     * reached complete is skipped because its pushRecords list is empty.
     */
    public static boolean hasSamples()
    {
        Set<String> languages = allRecordedLanguage();
        for (String lang : languages)
        {
            SlideRecord record = getSlideRecord(lang);
            if (record != null && record.hasSamples())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a record for the current language if none is open and clears its final flag; nodes and
     * candidates collected so far stay.
     */
    public static void reset()
    {
        currentSlideRecord().reset();
    }
    public static void setFinalState()
    {
        currentSlideRecord().setFinalState();
    }
    /**
     * Files the open PushRecord as a finished sample. After this, every call except reset and
     * pushSlideNodeBegin is ignored until a new record opens.
     */
    public static void complete(List<ICandidate> candidateList)
    {
        currentSlideRecord().complete(candidateList);
    }

    public static void clearSlideNodeBegin()
    {
        currentSlideRecord().clearSlideNodeBegin();
    }

    public static void clearSlideNodeEnd()
    {
        currentSlideRecord().clearSlideNodeEnd();
    }
    public static void pushSlideNodeBegin(String inputChar, boolean canLost, boolean isActive, TypedKeyInfo[] keys)
    {
        currentSlideRecord().pushSlideNodeBegin(inputChar, canLost, isActive, keys);
    }
    public static void pushSlideNodeEnd(String inputChar, boolean canLost, boolean isActive, TypedKeyInfo[] keys)
    {
        currentSlideRecord().pushSlideNodeEnd(inputChar, canLost, isActive, keys);
    }

    public static void setSlideComposingBegin(int insertPos, int insertLen, final ShiftStatus shiftStatus)
    {
        currentSlideRecord().setSlideComposingBegin(insertPos, insertLen, shiftStatus);
    }
    public static void setSlideComposingEnd(int insertLen)
    {
        currentSlideRecord().setSlideComposingEnd(insertLen);
    }
    public static void setSlideComposingCandidate(List<ICandidate> list)
    {
        currentSlideRecord().setSlideComposingCandidate(list);
    }

    /**
     * Expects aLang to be one returned by allRecordedLanguage. For each finished record it writes
     * a split marker to srcOutput, then for each non-final node one key line to srcOutput and one
     * candidate line to dstOutput. Line n of dstOutput therefore belongs to the n-th node line of
     * srcOutput, not counting markers. The writers are flushed, not closed, so the caller keeps
     * ownership of both streams.
     */
    public static void reportPush(String aLang, OutputStream srcOutput, OutputStream dstOutput) throws IOException
    {
        BufferedWriter bwSrc = new BufferedWriter(new OutputStreamWriter(srcOutput));
        BufferedWriter bwDst = new BufferedWriter(new OutputStreamWriter(dstOutput));

        SlideRecord track = getSlideRecord(aLang);
        List<PushRecord> trackList = track.pushRecords;
        for (PushRecord record : trackList)
        {
            bwSrc.write(GESTURE_SPLIT);

            for (PushNode node : record.pushNodeList)
            {
                bwSrc.write(formatPushSrc(node));

                // candidateMap is keyed by object identity because PushNode defines no equals or
                // hashCode, so only the pushed node object itself finds its list; a node with no
                // candidates yields an empty line.
                bwDst.write(formatPushDst(record.candidateMap.get(node)));
            }
        }

        // The end marker goes only to the source stream, so the destination stream holds candidate
        // lines alone.
        bwSrc.write(GESTURE_END);
        bwSrc.flush();
        bwDst.flush();
    }

    /**
     * Writes the words tab-separated with a trailing tab, e.g. [foo, bar] gives "foo\tbar\t\n"; a
     * null list gives just the newline.
     */
    private static String formatPushDst(@Nullable List<ICandidate> list)
    {
        StringBuilder sb = new StringBuilder();

        if (list != null)
        {
            for (ICandidate candidate: list)
            {
                sb.append(candidate.getWord()).append(SPACE_SEP);
            }
        }
        sb.append(NEW_LINE);
        return sb.toString();
    }

    /**
     * Appends "text(weight), " for each key, e.g. "a(5), b(3), "; null or empty keys append
     * nothing.
     */
    private static void formatPushSrc(@NonNull StringBuilder sb, TypedKeyInfo[] keys)
    {
        if (keys != null && keys.length > 0)
        {
            for (TypedKeyInfo keyInfo: keys)
            {
                sb.append(keyInfo.getText())
                        .append("(")
                        .append(keyInfo.getWeight())
                        .append(")")
                        .append(", ");
            }
        }
    }
    /**
     * Produces one tab-separated line per node, e.g.
     * "belong=a\tCanLost=false\tIsActive=true\tBeglongKeys=a(5), \n".
     */
    private static String formatPushSrc(@NonNull PushNode node)
    {
        StringBuilder sb = new StringBuilder();

        sb.append("belong=").append(node.inputChar).append(SPACE_SEP)
                .append("CanLost=").append(node.canLost).append(SPACE_SEP)
                .append("IsActive=").append(node.isActive).append(SPACE_SEP)
                .append("BeglongKeys=");
        formatPushSrc(sb, node.keys);

        sb.append(NEW_LINE);
        return sb.toString();
    }

    /**
     * Works like reportPush but on the data gathered after setFinalState. All final nodes of a
     * record go to srcOutput after its split marker, and the record's whole final candidate list
     * becomes a single dstOutput line. Here one destination line matches one gesture rather than
     * one node.
     */
    public static void reportPushFinal(String aLang, OutputStream srcOutput, OutputStream dstOutput) throws IOException
    {
        BufferedWriter bwSrc = new BufferedWriter(new OutputStreamWriter(srcOutput));
        BufferedWriter bwDst = new BufferedWriter(new OutputStreamWriter(dstOutput));

        SlideRecord track = getSlideRecord(aLang);
        List<PushRecord> trackList = track.pushRecords;
        for (PushRecord record : trackList)
        {
            bwSrc.write(GESTURE_SPLIT);

            for (PushNode node : record.finalPushNodeList)
            {
                bwSrc.write(formatPushSrc(node));
            }

            bwDst.write(formatPushDst(record.finalCandidateList));
        }
        bwSrc.write(GESTURE_END);
        bwSrc.flush();
        bwDst.flush();
    }

    /**
     * Falls back to "UNKNOWN" when no language is current, so samples still get a map key.
     */
    private static String getCurrentLanguage()
    {
        Language lang = MultiLanguage.getCurrent();
        if (lang == null)
        {
            return "UNKNOWN";
        }
        return lang.tag;
    }
    /**
     * Creates and stores a SlideRecord on first access for a language, so even a call that is
     * later ignored adds the language to allRecordedLanguage.
     */
    private static SlideRecord currentSlideRecord()
    {
        String lang = getCurrentLanguage();

        SlideRecord track = getSlideRecord(lang);
        if (track == null)
        {
            track = new SlideRecord();
            mapSlideRecordOfLanguage.put(lang, track);
        }
        return track;
    }
    @NonNull
    public static Set<String> allRecordedLanguage()
    {
        // Returns the map's live key view rather than a copy, so it also reflects languages added
        // after the call.
        return mapSlideRecordOfLanguage.keySet();
    }

    private static SlideRecord getSlideRecord(@NonNull String aLang)
    {
        return mapSlideRecordOfLanguage.get(aLang);
    }

    /**
     * runtime holds the start time in milliseconds from construction until done(), and the elapsed
     * milliseconds afterwards; e.g. started at 1000 and done at 1040, it becomes 40.
     */
    private static class PerformCounter
    {
        private long runtime;

        public PerformCounter()
        {
            runtime = System.currentTimeMillis();
        }

        public void done()
        {
            runtime = System.currentTimeMillis() - runtime;
        }
    }

    /**
     * Snapshot of one pushSlideNode call, timed from pushSlideNodeBegin to pushSlideNodeEnd; the
     * keys array is stored by reference.
     */
    private static class PushNode extends PerformCounter
    {
        private String inputChar;
        private boolean canLost;
        private boolean isActive;
        private TypedKeyInfo[] keys;

        public PushNode(String inputChar, boolean canLost, boolean isActive, TypedKeyInfo[] keys)
        {
            super();
            this.inputChar = inputChar;
            this.canLost = canLost;
            this.isActive = isActive;
            this.keys = keys;

        }
    }

    /**
     * Holds one gesture's data. Until setFinalState, nodes go to pushNodeList and candidates go to
     * candidateMap under the current node; after it, both go to the final lists.
     */
    private static class PushRecord
    {
        private PushNode currentPushNode;
        private final Map<PushNode, List<ICandidate>> candidateMap = new HashMap<>();
        private final List<PushNode> pushNodeList = new ArrayList<>();
        private final List<ICandidate> finalCandidateList = new ArrayList<>();
        private final List<PushNode> finalPushNodeList = new ArrayList<>();
        private boolean finalState = false;

        private PerformCounter clearCounter;
        private PerformCounter setComposingCounter;
        private PerformCounter getCandidateCounter;

        /**
         * Only clears the flag; lists gathered so far are kept, so one record can hold both
         * phases.
         */
        public void reset()
        {
            finalState = false;
        }

        public void addPushNode(PushNode node)
        {
            if (finalState)
            {
                finalPushNodeList.add(node);
            }
            else
            {
                pushNodeList.add(node);
            }
        }

        public void clearSlideNodeBegin()
        {
            clearCounter = new PerformCounter();
        }

        /**
         * Requires clearSlideNodeBegin to have run earlier on this record, because clearCounter is
         * only created there.
         */
        public void clearSlideNodeEnd()
        {
            clearCounter.done();
        }
        public void pushSlideNodeBegin(String inputChar, boolean canLost, boolean isActive, TypedKeyInfo[] keys)
        {
            currentPushNode = new PushNode(inputChar, canLost, isActive, keys);
        }
        /**
         * The arguments are not used; the node recorded is the one built by pushSlideNodeBegin,
         * which must have run on this record first.
         */
        public void pushSlideNodeEnd(String inputChar, boolean canLost, boolean isActive, TypedKeyInfo[] keys)
        {
            currentPushNode.done();
            addPushNode(currentPushNode);
        }
        public void setFinalState()
        {
            finalState = true;
        }

        public void setSlideComposingBegin(int insertPos, int insertLen, final ShiftStatus shiftStatus)
        {
            setComposingCounter = new PerformCounter();
        }
        /**
         * Stops the composing timer and starts the candidate timer, so setSlideComposingCandidate
         * measures from here to its own call and must come after this.
         */
        public void setSlideComposingEnd(int insertLen)
        {
            setComposingCounter.done();
            getCandidateCounter = new PerformCounter();
        }
        public void setSlideComposingCandidate(List<ICandidate> list)
        {
            getCandidateCounter.done();

            if (finalState)
            {
                finalCandidateList.addAll(list);
            }
            else
            {
                // Candidates from several calls for one node accumulate in the same list; if no
                // node has been pushed yet the key is null, which HashMap accepts.
                List<ICandidate> candidateList = candidateMap.get(currentPushNode);
                if (candidateList == null)
                {
                    candidateList = new ArrayList<>();
                    candidateMap.put(currentPushNode, candidateList);
                }
                candidateList.addAll(list);
            }
        }

        public void complete(List<ICandidate> candidateList)
        {

        }
    }

    /**
     * Per-language holder in which currentTrack is the open gesture and pushRecords holds the
     * finished ones. Only reset and pushSlideNodeBegin open a track; the other calls return
     * silently when none is open.
     */
    private static class SlideRecord
    {
        public boolean hasSamples()
        {
            return !pushRecords.isEmpty();
        }

        private PushRecord currentTrack;
        private final List<PushRecord> pushRecords = new ArrayList<>();
        private PushRecord maybeCreateOneTrack()
        {
            if (currentTrack == null)
            {
                currentTrack = new PushRecord();
            }
            return currentTrack;
        }
        public void reset()
        {
            maybeCreateOneTrack().reset();
        }

        public void setFinalState()
        {
            // Without an open track the call is dropped, so setFinalState before the first push or
            // reset has no effect.
            PushRecord record = currentTrack;
            if (record == null)
            {
                return;
            }
            record.setFinalState();
        }
        /**
         * The track is no longer current after it is appended, so the next gesture starts a new
         * PushRecord.
         */
        public void complete(List<ICandidate> candidateList)
        {
            PushRecord record = currentTrack;
            if (record == null)
            {
                return;
            }
            record.complete(candidateList);

            pushRecords.add(record);
            currentTrack = null;
        }

        public void clearSlideNodeBegin()
        {
            PushRecord record = currentTrack;
            if (record == null)
            {
                return;
            }
            record.clearSlideNodeBegin();
        }
        public void clearSlideNodeEnd()
        {
            PushRecord record = currentTrack;
            if (record == null)
            {
                return;
            }
            record.clearSlideNodeEnd();
        }
        public void pushSlideNodeBegin(String inputChar, boolean canLost, boolean isActive, TypedKeyInfo[] keys)
        {
            maybeCreateOneTrack().pushSlideNodeBegin(inputChar, canLost, isActive, keys);
        }
        public void pushSlideNodeEnd(String inputChar, boolean canLost, boolean isActive, TypedKeyInfo[] keys)
        {
            PushRecord record = currentTrack;
            if (record == null)
            {
                return;
            }
            record.pushSlideNodeEnd(inputChar, canLost, isActive, keys);
        }

        public void setSlideComposingBegin(int insertPos, int insertLen, final ShiftStatus shiftStatus)
        {
            PushRecord record = currentTrack;
            if (record == null)
            {
                return;
            }
            record.setSlideComposingBegin(insertPos, insertLen, shiftStatus);
        }
        public void setSlideComposingEnd(int insertLen)
        {
            PushRecord record = currentTrack;
            if (record == null)
            {
                return;
            }
            record.setSlideComposingEnd(insertLen);
        }
        public void setSlideComposingCandidate(List<ICandidate> list)
        {
            PushRecord record = currentTrack;
            if (record == null)
            {
                return;
            }
            record.setSlideComposingCandidate(list);
        }
    }

    /**
     * Report markers and separators; SPACE_SEP is a tab character.
     */
    private static final String GESTURE_END = "Gesture case end....\n";
    private static final String GESTURE_SPLIT = "Gesture case split....\n";
    private static final String SPACE_SEP = "\t";
    private static final String NEW_LINE = "\n";

    /**
     * Shared static state with no locking; nothing here removes languages or finished records, so
     * samples accumulate for the life of the process.
     */
    private static Map<String, SlideRecord> mapSlideRecordOfLanguage = new HashMap<>();

}
