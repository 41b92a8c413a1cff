/*
 * Builds Candidate objects for the calculator, emoji and email engines, rewrites a candidate's
 * word into another letter case, and compares two candidates field by field. The three case
 * methods share one path. Each looks up the candidate's language token in the Multilingual
 * registry. Only when the language's script supports case does it build a new Candidate with the
 * cased word, the other fields copied and the second constructor argument set to "". In every
 * other path the caller's own object comes back, so callers cannot rely on getting a new instance.
 */
package com.soldelio.engine;

import android.text.TextUtils;

import com.soldelio.engine.shared.Candidate;
import com.soldelio.engine.shared.EngineId;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.multilingual.Multilingual;

/**
 * A util class for {@link ICandidate} manipulating.
 */
@SuppressWarnings({
	"PMD.AvoidUsingHardCodedIP",
	"PMD.AvoidUsingShortType"
})
public final class CandidateHelper {

    /**
     * Create a candidate for calculator.
     * @param str candidate string
     * @return ICandidate
     */
    public static ICandidate createCalculateCandidate(final String str) {
        // Frequency, type and flag are all 0 here, while the emoji and email factories pass -1 for
        // each. The required-position argument is fixed at 0 rather than taken from a record id.
        short freq = 0;
        int type = 0;
        Candidate cand = new Candidate(
                str, "", 0,
                EngineId.ENGINE_ID_CALCULATE.ordinal(),
                "",
                type,
                freq,
                0);
        return cand;
    }

    /**
     * Create a candidate for emoji.
     * @param str candidate string
     * @param recordId record id
     * @return ICandidate
     */
    public static ICandidate createEmojiCandidate(final String str, final int recordId) {
        // The record id goes into the slot that the case methods read back through
        // getRequiredPosition. Type, freq and flag are -1, so isSameCandidate never equates this
        // with a calculator candidate for the same word, which uses 0.
        Candidate cand = new Candidate(
                str, "", recordId,
                EngineId.ENGINE_ID_EMOJI.ordinal(),
                "", -1, -1, -1);
        return cand;
    }

    /**
     * Create a candidate for email.
     * @param str candidate string
     * @param recordId record id
     * @return ICandidate
     */
    public static ICandidate createEmailCandidate(final String str, final int recordId) {
        // This matches the emoji factory except for the engine ordinal. Because isSameCandidate
        // compares engine ids, an email and an emoji candidate with identical words and record ids
        // are still different.
        Candidate cand = new Candidate(
                str, "", recordId,
                EngineId.ENGINE_ID_EMAIL.ordinal(),
                "", -1, -1, -1);
        return cand;
    }

    /**
     * Get cased Candidate by corresponding capitalization mode.
     * @param c specified candidate
     * @return cased candidate
     */
    public static ICandidate convertCandidateCase(final ICandidate c) {
        // Starting from the input means every path that skips the case change returns the caller's
        // object unchanged.
        ICandidate cand = c;
        String casedWord = null;
        // A null or empty language token skips the registry lookup entirely.
        if (!TextUtils.isEmpty(c.getLanguageToken())) {
            LanguageInfo info = Multilingual.getInstance().getLanguage(c.getLanguageToken());
            // A token unknown to the registry, which gives null info, or a script without letter
            // case also leaves the original candidate in place.
            if (null != info && info.getScriptType().supportsCase) {
                // The language's own locale drives the conversion instead of the device default,
                // so case rules follow the candidate's language.
                casedWord = StringTools.convertCase(c.getWord(), info.locale);
                cand = new Candidate(
                        casedWord,
                        "",
                        c.getRequiredPosition(),
                        c.getEngineId(),
                        c.getLanguageToken(),
                        c.getType(),
                        c.getFreq(),
                        c.getFlag()
                        );
            }
        }
        return cand;
    }

    /**
     * Get cased Candidate in uppercase.
     * @param c specified candidate
     * @return cased candidate
     */
    public static ICandidate convertCandidateToUpperCase(final ICandidate c) {
        // The same lookup-and-copy pattern as convertCandidateCase, with a target case of upper.
        ICandidate cand = c;
        String casedWord = null;
        if (!TextUtils.isEmpty(c.getLanguageToken())) {
            LanguageInfo info = Multilingual.getInstance().getLanguage(c.getLanguageToken());
            // The extra test skips only when both hold: the whole word is the single character
            // U+00DF and the language code is "de". For example, that word under "de" makes both
            // disjuncts false, so the original comes back, while the same word under another
            // language is still uppercased.
            if (null != info && info.getScriptType().supportsCase
                    && (!c.getWord().equals("\u00df") || !info.language.equals("de"))) {
                casedWord = StringTools.toUpperCase(c.getWord(), info.locale);
                cand = new Candidate(
                        casedWord,
                        "",
                        c.getRequiredPosition(),
                        c.getEngineId(),
                        c.getLanguageToken(),
                        c.getType(),
                        c.getFreq(),
                        c.getFlag()
                        );
            }
        }
        return cand;
    }

    /**
     * Get cased Candidate in titlecase.
     * @param c specified candidate
     * @return cased candidate
     */
    public static ICandidate convertCandidateToTitleCase(final ICandidate c) {
        ICandidate cand = c;
        String casedWord = null;
        if (!TextUtils.isEmpty(c.getLanguageToken())) {
            LanguageInfo info = Multilingual.getInstance().getLanguage(c.getLanguageToken());
            // The same U+00DF-under-"de" exclusion as the uppercase path, so both methods leave
            // that word alone.
            if (null != info && info.getScriptType().supportsCase
                    && (!c.getWord().equals("\u00df") || !info.language.equals("de"))) {
                casedWord = StringTools.toTitleCase(c.getWord(), info.locale);
                cand = new Candidate(
                        casedWord,
                        "",
                        c.getRequiredPosition(),
                        c.getEngineId(),
                        c.getLanguageToken(),
                        c.getType(),
                        c.getFreq(),
                        c.getFlag()
                        );
            }
        }
        return cand;
    }

    /**
     * Compare two candidates.
     * @param c1 candidate 1
     * @param c2 candidate 2
     * @return if same
     */
    public static boolean isSameCandidate(final ICandidate c1, final ICandidate c2) {
        // All seven getters must match, including freq and flag, so the same word from different
        // engines or with different frequencies counts as different. contentEquals compares
        // characters rather than identity.
        return ((c1.getWord().contentEquals(c2.getWord()))
                 && (c1.getLanguageToken().contentEquals(c2.getLanguageToken()))
                 && c1.getRequiredPosition() == c2.getRequiredPosition()
                 && c1.getEngineId() == c2.getEngineId()
                 && c1.getType() == c2.getType()
                 && c1.getFreq() == c2.getFreq()
                 && c1.getFlag() == c2.getFlag());
    }
}
