/*
 * Keeps Korean input as a list of KoreanSyllables blocks and renders it three ways. Each keystroke
 * goes through getComposingAt, where KoreanSyllables.nextSyllable either absorbs it into the last
 * block or starts a new one. appendComposing instead rebuilds the list from text by splitting it
 * into jamo and replaying them. getComposingText shows NFC-composed syllables, getCommittedText
 * the keystrokes as typed and getSelectedText one compatibility jamo per slot, while
 * getComposingLength deletes the last keystroke.
 */
package com.soldelio.engine.composers.korean;

import com.soldelio.debug.SLog;
import com.soldelio.engine.IInputComposer;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * Compose Korean multiple jamo into Hangul syllable blocks.
 */
public class KoreanComposer implements IInputComposer {
    /**
     * Blocks are kept in typing order, and new keystrokes only reach the last one. An earlier
     * block changes only when getComposingLength hands a lone jamo back to it.
     */
    private final List<KoreanSyllables> syllables = new ArrayList<KoreanSyllables>();
    private final String tag;

    public KoreanComposer(String tag) {
        this.tag = tag;
    }

    @Override
    public final int getComposingLength() {
        // Removes the last jamo; returns 1 if something was removed, else 0.
        int rc = 0;
        if (! this.syllables.isEmpty()) {
            int index = this.syllables.size() - 1;
            KoreanSyllables last = this.syllables.get(index);
            // A block of one code point is dropped; otherwise removeLast re-derives the slots from
            // the remaining keystrokes, so a ㅘ typed as ㅗ ㅏ falls back to ㅗ.
            if (1 == last.length) {
                this.syllables.remove(index);
            } else {
                last.removeLast();
                // Example: with blocks 가 and 나, removing ㅏ leaves ㄴ alone, the previous block
                // takes it as a final, and the single block 간 returns. If the previous block
                // refuses it, both blocks stay.
                if (1 == last.length && index > 0) {
                    boolean canJoin = this.syllables.get(index - 1).append(last.peekLast());
                    if (canJoin) {
                        this.syllables.remove(index);
                    }
                }
            }
            rc = 1;
        }
        return rc;
    }

    @Override
    public final void resetComposing() {
        this.syllables.clear();
    }

    @Override
    public final void appendComposing(CharSequence seq) {
        // The current blocks are cleared first, so the given text replaces the whole composing
        // state instead of extending it.
        this.resetComposing();
        // Precomposed syllables are split into keystroke jamo and fed in one at a time, so the
        // rebuilt blocks match what typing them would give.
        List<Integer> jamos = KoreanSyllables.decomposeToJamos(seq);
        for (Integer codePoint : jamos) {
            this.getComposingAt(codePoint);
        }
    }

    @Override
    public final String getComposingText() {
        final StringBuilder builder = new StringBuilder();
        if (! this.syllables.isEmpty()) {
            for (KoreanSyllables syllables : this.syllables) {
                String composedText = null;
                // Only a block with both an initial and a medial can become a syllable; a lone
                // consonant, a lone vowel or any other character is shown as typed.
                if (syllables.initialJamo != -1 && syllables.medialJamo != -1) {
                    // exactly one Hangul TO BE composed.
                    StringBuilder composedJamo = new StringBuilder();
                    composedJamo.appendCodePoint(syllables.initialJamo);
                    composedJamo.appendCodePoint(syllables.medialJamo);
                    // Check final.
                    if (syllables.finalJamo != -1) {
                        composedJamo.appendCodePoint(syllables.finalJamo);
                    }

                    // NFC joins the conjoining initial, medial and optional final into one
                    // precomposed syllable, for example U+1100 U+116A U+11A8 becomes 곽.
                    composedText = Normalizer.normalize(composedJamo, Normalizer.Form.NFC);
                    // Any other outcome falls back to the raw keystrokes, so a block is never
                    // shown as loose conjoining jamo.
                    if (Character.codePointCount(composedText, 0, composedText.length()) == 1) {
                        // UnicodeBlock-Hangul Syllables(AC00..D7AF)
                        int codePoint = Character.codePointAt(composedText, 0);
                        if (! (0xAC00 <= codePoint && codePoint <= 0xD7AF)) {
                            composedText = syllables.getText();
                        }
                    } else {
                        composedText = syllables.getText();
                    }
                } else {
                    composedText = syllables.getText();
                }
                builder.append(composedText);
            }
        }
        return builder.toString();
    }

    @Override
    public final String getComposingAt(int within) {
        String composingText;
        if (this.syllables.isEmpty()) {
            KoreanSyllables s = KoreanSyllables.ofCodePoint(within);
            this.syllables.add(s);
        } else {
            int last = this.syllables.size() - 1;
            // The last block may shrink here too: after 각, typing ㅏ moves the final ㄱ out, giving
            // 가 and 가. A null result means the keystroke was absorbed.
            KoreanSyllables syllables = KoreanSyllables.nextSyllable(this.syllables.get(last), within);
            if (null != syllables) {
                this.syllables.add(syllables);
            }
        }
        composingText = this.getComposingText();
        return composingText;
    }

    @Override
    public final String trimComposing(CharSequence during) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getCommittedText() {
        String okText = "";
        if (! this.syllables.isEmpty()) {
            StringBuilder textBuilder = new StringBuilder();
            final int syllesLen = this.syllables.size();
            for (int i = 0; i < syllesLen; ++i) {
                textBuilder.append(this.syllables.get(i).getText());
            }
            okText = textBuilder.toString();
        }
        return okText;
    }

    @Override
    public final String getPreviousText() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getNextText() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getSelectedText() {
        String originalInput = "";
        if (! this.syllables.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (KoreanSyllables syllable : this.syllables) {
                String decomposedText = "";
                // For a full block each slot yields its compatibility jamo, so a vowel or final
                // built from two keystrokes contributes one code point here, unlike
                // getCommittedText.
                if (syllable.initialJamo != -1 && syllable.medialJamo != -1) {
                    // exactly one Hangul TO BE composed.
                    StringBuilder decomposedJamo = new StringBuilder();
                    decomposedJamo.appendCodePoint(syllable.rawInitial);
                    decomposedJamo.appendCodePoint(syllable.rawMedial);
                    // Check final.
                    if (syllable.finalJamo != -1) {
                        decomposedJamo.appendCodePoint(syllable.rawFinal);
                    }

                    decomposedText = decomposedJamo.toString();
                } else {
                    decomposedText = syllable.getText();
                }
                builder.append(decomposedText);
            }
            originalInput = builder.toString();
            SLog.d("Korean", "getOriginalInput >> " + originalInput);
        }

        return originalInput;
    }

    @Override
    public final String replaceComposing(int index, String replacement) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String setComposing(String text) {
        throw new UnsupportedOperationException();
    }
}
