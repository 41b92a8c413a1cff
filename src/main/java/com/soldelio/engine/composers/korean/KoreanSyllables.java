/*
 * Models one Hangul syllable block being typed: the code points entered so far, plus the initial,
 * medial and final, each held both as a conjoining jamo and as a compatibility jamo. append fills
 * those slots in order and merges a second vowel or consonant through KoreanCharTable's combine
 * rules, and removeLast undoes one keystroke by replaying the rest. nextSyllable handles a
 * keystroke the last block refuses and moves a final consonant forward when a vowel follows.
 * decomposeToJamos turns finished text back into keystroke jamo for KoreanComposer to replay.
 */
package com.soldelio.engine.composers.korean;

import android.util.Pair;

import com.soldelio.engine.StringTools;
import com.soldelio.engine.unicode.HangulBlock;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KoreanSyllables {
    /**
     * Count of stored code points; KoreanComposer reads it to tell a one-keystroke block from a
     * larger one.
     */
    int length = 0;
    private int[] codePoints = new int[6];
    /* initial : choseong(초성) */
    int initialJamo;
    /* medial : jungseong(중성) */
    int medialJamo;
    /* final : jongseong(종성) */
    int finalJamo;
    /* initial compatibility jamo */
    int rawInitial;
    /* medial compatibility jamo */
    int rawMedial;
    /* final compatibility jamo */
    int rawFinal;
    {
        // This runs after the field initializers, so codePoints already exists when reset fills
        // it; every block starts with all slots at -1, meaning unset.
        reset();
    }

    private KoreanSyllables() {
    }

    private void reset() {
        length = 0;
        initialJamo = -1;
        medialJamo = -1;
        finalJamo = -1;
        rawInitial = -1;
        rawMedial = -1;
        rawFinal = -1;
        Arrays.fill(codePoints, -1);// initial codePoints
    }

    private boolean combineMedial(int current) {
        // The compatibility form is passed because KoreanCharTable's combine rules are keyed on
        // it. The conjoining result is then converted back, so rawMedial and medialJamo stay in
        // step for getSelectedText and any later combine.
        int composed = KoreanCharTable.combineMedial(rawMedial, current);
        if (composed != -1) {
            medialJamo = composed;
            rawMedial = HangulBlock.toCompatibilityJamo(medialJamo);
            return true;
        }
        return false;
    }

    private boolean combineFinal(int current) {
        int composed = KoreanCharTable.combineFinal(rawFinal, current);
        if (composed != -1) {
            finalJamo = composed;
            rawFinal = HangulBlock.toCompatibilityJamo(finalJamo);
            return true;
        }
        return false;
    }

    /**
     * Appends a code point to this syllable.
     * A Hangul jamo is placed as initial, medial or final by current order;
     * anything is accepted when the syllable is still empty.
     *
     * @param codePoint
     * @return Whether {@param codePoint} is accept as a valid part.
     */
    public final boolean append(int codePoint) {
        // An accepted keystroke is stored even when a combine rule merged it, so getText and
        // removeLast still see the separate keys.
        boolean accepted = false;
        if (HangulBlock.hasJamoMapping(codePoint)
            && acceptJamo(codePoint)) {
            this.codePoints[length++] = codePoint;
            accepted = true;
        } else {
            // In an empty block, a code point that acceptJamo refused, such as a leading vowel, or
            // one without a jamo mapping is stored as plain text with every slot unset. Such a
            // block refuses all later input.
            if (0 == this.length) {
                this.codePoints[length++] = codePoint;
                accepted = true;
            }
        }
        return accepted;
    }

    private boolean acceptJamo(int codePoint) {
        // Slots fill strictly in order; the length test keeps a block that began with an unplaced
        // code point from ever gaining an initial.
        if (-1 == this.initialJamo && 0 == length) {
            // It's a independent Init-mode until mid is inputed.
            if (KoreanCharTable.isInitial(codePoint)) {
                rawInitial = codePoint;
                initialJamo = KoreanCharTable.initialMap.get(rawInitial);
                return true;
            } else {
                // A jamo that is neither initial nor medial is accepted with no slot set, which
                // closes the block to further jamo.
                if (KoreanCharTable.isMedial(codePoint)) {
                    // a medial jamo cannot start a syllable.
                    return false;
                } else {
                    // accept anything else.
                    return true;
                }
            }
        } else {
            if (-1 == this.medialJamo) {
                // medial jamo always follow initial Jamo.
                if (-1 != this.initialJamo && KoreanCharTable.isMedial(codePoint)) {
                    rawMedial = codePoint;
                    medialJamo = KoreanCharTable.medialMap.get(rawMedial);
                    return true;
                } else {
                    return false;
                }
            } else {
                // A consonant that can be a final takes that slot before anything tries to extend
                // the vowel, so ㄱ ㅗ ㄴ gives 곤 while ㄱ ㅗ ㅏ gives 과. Once a final exists only
                // combineFinal can accept more, and a vowel is refused so nextSyllable can move
                // the final forward.
                if (-1 == this.finalJamo) {
                    // final jamo always follow medial Jamo.
                    if (KoreanCharTable.isFinal(codePoint)) {
                        rawFinal = codePoint;
                        finalJamo = KoreanCharTable.finalMap.get(rawFinal);
                        return true;
                    } else {
                        // Consonants missing from finalMap (ㄸ, ㅃ, ㅉ) also land here; combineMedial
                        // refuses them, so they open the next block.
                        return combineMedial(codePoint);
                    }
                } else {
                    // compound final Jamo, e.g ㄵ.
                    return combineFinal(codePoint);
                }
            }
        }
    }

    /**
     * @return the entire Syllables text. May mixed with JamoText, just uses to write result.
     */
    public final String getText() {
        // These are the raw keystrokes, not composed; KoreanComposer uses them for committed text
        // and as the fallback when NFC composition fails.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; ++i) {
            sb.appendCodePoint(codePoints[i]);
        }
        return sb.toString();
    }

    public final int removeLast() {
        // Requires length > 0; on an empty block the pre-decrement gives index -1 and the array
        // access throws ArrayIndexOutOfBoundsException.
        int last = this.codePoints[--this.length];
        this.codePoints[this.length] = -1;
        // The copy is needed because reset overwrites codePoints with -1 before the replay.
        int[] prevCodePoints = this.codePoints.clone();
        int prevLength = this.length;
        this.reset();
        // Replaying through append recomputes every slot and combination from scratch, so removing
        // the ㄱ of a final built from ㄹ and ㄱ leaves the final ㄹ.
        for (int i = 0; i < prevLength; ++i) {
            this.append(prevCodePoints[i]);
        }
        return last;
    }

    public final int peekLast() {
        return this.length > 0 ? this.codePoints[this.length - 1] : -1;
    }

    /**
     * @param previous check this arg firstly.
     * @param codePoint appended to {@param previous} if possible, else a new {@link KoreanSyllables} is created.
     *
     * @return the newly created KoreanSyllables, or null if {@param codePoint} was appended to {@param previous}.
     */
    public static KoreanSyllables nextSyllable(KoreanSyllables previous, int codePoint) {
        KoreanSyllables createdNewSyllables = null;
        if (null != previous) {
            // If the last block accepts the keystroke, the block changes in place and null is
            // returned.
            if (!previous.append(codePoint)) {// no place available, create a new KoreanSyllables.
                // Without a final there is nothing to hand over, so the keystroke simply opens a
                // one-code-point block; for example ㄱ then ㄴ gives two blocks.
                if (previous.finalJamo != -1) {
                    KoreanSyllables nextSyllables;
                    // A vowel after a final takes the final's last keystroke as its initial. ㄷ ㅏ ㄹ
                    // ㄱ plus ㅏ gives 달 and 가, since only the second half of a compound final
                    // moves.
                    if (KoreanCharTable.isMedial(codePoint)) {
                        int backHalf = previous.peekLast();
                        nextSyllables = new KoreanSyllables();
                        // Move the last letter of previous syllable into the new one
                        if (nextSyllables.append(backHalf)
                            && nextSyllables.append(codePoint)) {
                            previous.removeLast();// certainly been add into nextSyllables.
                        } else {
                            // If that pair is refused, the new block holds only the vowel and the
                            // previous block keeps its final.
                            nextSyllables.reset();
                            nextSyllables.append(codePoint);
                        }

                    } else {
                        // Figure out compound consonants disassemble
                        Pair<Integer, Integer> compPair = HangulBlock.decomposeCompoundConsonant(previous.rawFinal);
                        // For any other keystroke, how the current final splits decides the
                        // branch. A consonant that differs from the final, or from the split's
                        // second half, opens a plain new block.
                        if (compPair == null) {
                            if (previous.rawFinal != codePoint) {
                                return KoreanSyllables.ofCodePoint(codePoint);
                            } else {
                                // A repeat of the final is offered to a new block as an initial
                                // plus the keystroke. The previous block loses its last keystroke
                                // only if both are taken; otherwise the new block keeps just the
                                // keystroke.
                                nextSyllables = new KoreanSyllables();
                                // Reuse letter in syllable
                                if (nextSyllables.append(previous.rawFinal)
                                    && nextSyllables.append(codePoint)) {
                                    previous.removeLast();
                                } else {
                                    nextSyllables.reset();
                                    nextSyllables.append(codePoint);
                                }
                            }

                        } else {
                            // Equal halves, or a keystroke other than the second half, open a
                            // plain new block; otherwise the same hand-over and fallback as above
                            // apply.
                            if (compPair.first.equals(compPair.second) || compPair.second != codePoint) {
                                return KoreanSyllables.ofCodePoint(codePoint);
                            } else {
                                nextSyllables = new KoreanSyllables();
                                // Reuse letter in syllable.
                                if (nextSyllables.append(compPair.second)
                                    && nextSyllables.append(codePoint)) {
                                    previous.removeLast();
                                } else {
                                    nextSyllables.reset();
                                    nextSyllables.append(codePoint);
                                }
                            }
                        }
                    }
                    createdNewSyllables = nextSyllables;
                } else {
                    createdNewSyllables = KoreanSyllables.ofCodePoint(codePoint);
                }
            }
        } else {
            createdNewSyllables = KoreanSyllables.ofCodePoint(codePoint);
        }

        return createdNewSyllables;
    }

    /**
     * @param codePoint the only char build this Syllables.
     * @return {@link KoreanSyllables} with exactly one code point.
     */
    public static KoreanSyllables ofCodePoint(int codePoint) {
        // append on an empty block never refuses, so the result always holds exactly this code
        // point, though only an initial consonant gets a slot.
        KoreanSyllables koreanSyllables = new KoreanSyllables();
        koreanSyllables.append(codePoint);
        return koreanSyllables;
    }

    /**
     * @param seq
     * @return jamos array;
     *         Hangul syllables were DECOMPOSEd and re-format as a filtered jamo array.
     */
    public static List<Integer> decomposeToJamos(final CharSequence seq) {

        // Each code point takes one of three paths. A mapped jamo passes through, and a
        // precomposed syllable in U+AC00..U+D7AF is split into keystroke jamo. Anything else
        // passes through and becomes its own plain-text block on replay.
        int[] codePoints = StringTools.toCodePointArray(seq);
        List<Integer> jamoCodePoints = new ArrayList<Integer>(codePoints.length);
        for (int current : codePoints) {
            if (HangulBlock.hasJamoMapping(current)) {
                jamoCodePoints.add(current);
            } else if (0xAC00 <= current && current <= 0xD7AF) {
                // precomposed Hangul syllable
                String syllable = String.valueOf(Character.toChars(current));
                List<Integer> decomposedCodePoints =
                    decomposeSyllable(syllable);
                jamoCodePoints.addAll(decomposedCodePoints);
            } else {
                jamoCodePoints.add(current);
            }
        }
        return jamoCodePoints;
    }

    private static List<Integer> decomposeSyllable(final CharSequence seq) {
        List<Integer> syllables = new ArrayList<Integer>();
        // Unicode's Hangul decomposition turns a precomposed syllable into an initial and a vowel,
        // plus a final when one is present, which is why more than three is rejected.
        int[] codePoints = StringTools.toCodePointArray(Normalizer.normalize(seq, Normalizer.Form.NFD));
        if (3 < codePoints.length) {// should be 3 or 2.
            throw new RuntimeException("Normalize NFD output length shoud be 3 or 2. " + seq);
        }
        for (int i = 0; i < codePoints.length; ++i) {
            if (HangulBlock.isVowel(codePoints[i])) {

                // The vowel must be second; this also makes codePoints[i - 1], the initial, a
                // valid index.
                if (1 != i) {
                    throw new RuntimeException("JungSeong should not be the first Jamo.");
                }

                int choseong = HangulBlock.toCompatibilityJamo(codePoints[i - 1]);
                // A compound initial whose two halves from decomposeCompoundConsonant are equal is
                // kept as one jamo, which initialMap takes directly; unequal halves become two
                // keystrokes.
                if (HangulBlock.isBasicConsonant(choseong)) {
                    syllables.add(choseong);
                } else {
                    if (HangulBlock.isCompoundConsonant(choseong)) {
                        Pair<Integer, Integer> compoundConsonant =
                            HangulBlock.decomposeCompoundConsonant(choseong);
                        if (null != compoundConsonant) {
                            if (!compoundConsonant.first.equals(compoundConsonant.second)) {
                                syllables.add(compoundConsonant.first);
                                syllables.add(compoundConsonant.second);
                            } else {
                                syllables.add(choseong);
                            }
                        } else {
                            throw new RuntimeException("Check map data!!! 0x"
                                                       + Integer.toHexString(choseong));
                        }
                    } else {
                        throw new RuntimeException(codePoints[i - 1] + " is not a valid Cho jamo.");
                    }
                }

                // Compound vowels are emitted as their two halves in either branch, so replaying
                // them goes through combineMedial to rebuild the compound.
                int jungseong = HangulBlock.toCompatibilityJamo(codePoints[i]);
                if (HangulBlock.isBasicVowel(jungseong)) {
                    syllables.add(jungseong);
                } else {
                    if (HangulBlock.isCompoundVowel(jungseong)) {
                        Pair<Integer, Integer> compountVowels =
                            HangulBlock.decomposeCompoundConsonant(jungseong);
                        if (null != compountVowels) {
                            if (!compountVowels.first.equals(compountVowels.second)) {
                                syllables.add(compountVowels.first);
                                syllables.add(compountVowels.second);
                            } else {
                                syllables.add(compountVowels.first);
                                syllables.add(compountVowels.second);
                            }
                        } else {
                            throw new RuntimeException("Check map data!!! 0x"
                                                       + Integer.toHexString(jungseong));
                        }
                    } else {
                        throw new RuntimeException(codePoints[i - 1] + " is not a valid Jung jamo.");
                    }
                }

                // The optional final is the third jamo. Equal halves stay one jamo, as finalMap
                // takes doubled finals directly, and unequal halves become two keys that
                // combineFinal joins again.
                int tmpIndex = i + 1;
                if (tmpIndex < codePoints.length) {
                    int jongseong = HangulBlock.toCompatibilityJamo(codePoints[tmpIndex]);
                    if (HangulBlock.isBasicConsonant(jongseong)) {
                        syllables.add(jongseong);
                    } else {
                        if (HangulBlock.isCompoundConsonant(jongseong)) {
                            Pair<Integer, Integer> compoundVowels =
                                HangulBlock.decomposeCompoundConsonant(jongseong);
                            if (null != compoundVowels) {
                                if (compoundVowels.first.equals(compoundVowels.second)) {
                                    syllables.add(jongseong);
                                } else {
                                    syllables.add(compoundVowels.first);
                                    syllables.add(compoundVowels.second);
                                }
                            } else {
                                throw new RuntimeException("Check map data!!! 0x"
                                                           + Integer.toHexString(jongseong));
                            }
                        } else {
                            throw new RuntimeException(codePoints[i - 1] + " is not a valid Jung jamo.");
                        }
                    }
                }
            }
        }

        return syllables;
    }
}
