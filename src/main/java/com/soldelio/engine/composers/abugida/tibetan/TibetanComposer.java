/*
 * Composes Tibetan text one code point at a time in a single buffer. It inserts a dotted-circle
 * placeholder (9676) before marks that lack a base, and picks between a letter as typed or its
 * alternate form based on what precedes it. getComposingAt is the central step: it routes halanta
 * (3972), format characters, special consonants and base letters to their own handling, and
 * trimComposing feeds sequences through it. getComposingLength removes a trailing mark cluster, a
 * single code point or the whole buffer, and returns the removed char count. The public strictMode
 * flag changes how halanta and base forms are treated throughout.
 */
package com.soldelio.engine.composers.abugida.tibetan;

import com.soldelio.engine.IInputComposer;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.unicode.TibetanBlock;

import java.util.Arrays;
import java.util.Iterator;

public class TibetanComposer extends TibetanScript implements IInputComposer {
    private final String name;
    /**
     * Scratch space used only by appendComposing; it is cleared on each call and by
     * resetComposing.
     */
    private final StringBuilder scratch;
    private final StringBuilder buffer;
    /**
     * When set, a trailing halanta is consumed by the next format character or stacked letter.
     * Other code points are mapped through toBaseForm, and letters that follow anything but a
     * halanta skip the stacking analysis.
     */
    public boolean strictMode;

    public TibetanComposer(final String name) {
        this.scratch = new StringBuilder(1024);
        this.buffer = new StringBuilder(1024);
        this.name = name;
    }

    @Override
    public final void resetComposing() {
        scratch.setLength(0);
        buffer.setLength(0);
    }

    @Override
    public final int getComposingLength() {
        // Stays 0, with the buffer untouched, when the buffer is empty.
        int offset = 0;
        final int length = StringTools.codePointLength(buffer);
        if (length > 1) {
            offset = buffer.length();
            int index = 0;
            // 9676: dotted circle placeholder, 3972: halanta mark
            while (offset > 0) {
                // Scans back from the end. Trailing marks that are neither non-spacing nor the
                // placeholder are stepped over, and the first other code point decides which case
                // applies.
                final int cp = Character.codePointBefore(buffer, offset);
                final int type = Character.getType(cp);

                // binarySearch needs TibetanBlock.CODE_POINTS sorted ascending. A code point
                // outside that table, other than the placeholder, means only the last code point
                // is removed.
                if (Arrays.binarySearch(TibetanBlock.CODE_POINTS, cp) < 0 && cp != 9676) {
                    index = -1;
                    break;
                }

                if (isCombiningMark(cp) || isSubjoiningMark(cp) || isOrnamentalMark(cp) || cp == 3972 || cp == 9676) {
                    // A mark typed as OTHER_LETTER is cut from its own start, together with any
                    // spacing marks stepped over after it.
                    if (type == Character.OTHER_LETTER) {
                        index = offset - Character.charCount(cp);
                        break;
                    }
                    else if (type != Character.NON_SPACING_MARK && cp != 9676) {
                        offset -= Character.charCount(cp);
                        continue;
                    }
                    // A non-spacing mark or the placeholder ends the cluster. For a letter
                    // followed by one single-char non-spacing mark, index is 1, so one char is
                    // removed and the letter stays.
                    index = offset - Character.charCount(cp);
                    break;
                }

                // Code points 3872–3891 and digits are removed singly. Any other code point leaves
                // index at 0, which clears the whole buffer, and so does a scan that steps all the
                // way back to the start.
                if ((cp >= 3872 && cp <= 3891) || Character.isDigit(cp)) {
                    index = -1;
                }
                break;
            }

            if (index == -1) {
                final int width = Character.charCount(Character.codePointBefore(buffer, buffer.length()));
                buffer.delete(buffer.length() - width, buffer.length());
                offset = width;
            }
            else if (index == 0) {
                // For a three-char buffer ending in a plain letter this returns 3 and empties both
                // builders.
                offset = buffer.length();
                resetComposing();
            }
            else {
                // offset becomes the number of chars removed from index to the end.
                offset = buffer.length() - index;
                buffer.delete(index, buffer.length());
            }
        }
        else if (length == 1) {
            // A single code point clears everything and reports 1.
            resetComposing();
            offset = 1;
        }

        return offset;
    }

    @Override
    public final void appendComposing(final CharSequence codePoint) {
        scratch.setLength(0);
        // Copies the input code point by code point from its end, so scratch holds it reversed.
        // StringBuilder.reverse keeps surrogate pairs together, so the buffer receives the input
        // in its original order.
        for(int offset = codePoint.length();offset > 0;) {
            final int cp = Character.codePointBefore(codePoint, offset);
            offset -= Character.charCount(cp);
            scratch.appendCodePoint(cp);
        }
        buffer.setLength(0);
        buffer.append(scratch.reverse());
    }

    @Override
    public final String getComposingText() {
        return buffer.toString();
    }

    @Override
    public final String getComposingAt(final int codePoint) {
        int lastCodePoint;

        // 3972: halanta mark, 9676: dotted circle placeholder
        if (codePoint == 3972) {
            // A halanta is added at most once in a row; a second one right after another is
            // dropped.
            if (buffer.length() == 0) {
                buffer.appendCodePoint(codePoint);
            }
            else {
                lastCodePoint = Character.codePointBefore(buffer, buffer.length());
                if (lastCodePoint != codePoint) {
                    buffer.appendCodePoint(codePoint);
                }
            }
        }
        else if (isFormatChar(codePoint)) {
            lastCodePoint = 0;
            if (buffer.length() > 0) {
                lastCodePoint = Character.codePointBefore(buffer, buffer.length());

                // In strict mode a trailing halanta is dropped before a format character is
                // attached.
                if (strictMode && lastCodePoint == 3972) {
                    buffer.delete(buffer.length() - Character.charCount(lastCodePoint), buffer.length());
                }
            }

            // With nothing to attach to, the placeholder goes in first so the mark has a base.
            if (buffer.length() == 0) {
                buffer.appendCodePoint(9676);
                buffer.appendCodePoint(codePoint);
            }
            else {
                lastCodePoint = Character.codePointBefore(buffer, buffer.length());

                if (lastCodePoint == 9676) {
                    buffer.appendCodePoint(codePoint);
                }
                else if (isCombiningMark(lastCodePoint)) {
                    // subjoined ra/la followed by reversed i become vocalic r/l
                    if (lastCodePoint == 4018 && codePoint == 3968) {
                        // The subjoined letter is replaced by the vocalic form. If that empties
                        // the buffer, the placeholder is put back first.
                        buffer.delete(buffer.length() - Character.charCount(lastCodePoint), buffer.length());
                        if (buffer.length() == 0) {
                            buffer.appendCodePoint(9676);
                        }
                        buffer.appendCodePoint(3958);
                    }
                    else if (lastCodePoint == 4019 && codePoint == 3968) {
                        buffer.delete(buffer.length() - Character.charCount(lastCodePoint), buffer.length());
                        if (buffer.length() == 0) {
                            buffer.appendCodePoint(9676);
                        }
                        buffer.appendCodePoint(3960);
                    }
                    else {
                        buffer.appendCodePoint(codePoint);
                    }
                }
                else if (isSubjoiningMark(lastCodePoint)) {
                    // charCount(3953) is 1, so this asks whether anything precedes the subjoining
                    // mark.
                    if (buffer.length() - Character.charCount(3953) > 0) {
                        int secondLastCodePoint = Character.codePointBefore(buffer, buffer.length() - Character.charCount(lastCodePoint));
                        // After a placeholder, the subjoining mark is kept and the format
                        // character gets a placeholder of its own. After anything else, the
                        // subjoining mark is replaced by the format character.
                        if (secondLastCodePoint == 9676) {
                            buffer.appendCodePoint(9676);
                            buffer.appendCodePoint(codePoint);
                        }
                        else {
                            buffer.delete(buffer.length() - Character.charCount(lastCodePoint), buffer.length());
                            buffer.appendCodePoint(codePoint);
                        }
                    }
                    else {
                        // A lone subjoining mark is replaced by the placeholder plus the format
                        // character.
                        buffer.delete(buffer.length() - Character.charCount(lastCodePoint), buffer.length());
                        if (buffer.length() == 0) {
                            buffer.appendCodePoint(9676);
                        }
                        buffer.appendCodePoint(codePoint);
                    }
                }
                else{
                    // After any other code point, the format character is placed on a new
                    // placeholder.
                    buffer.appendCodePoint(9676);
                    buffer.appendCodePoint(codePoint);
                }
            }
        }
        else if (isSpecialConsonant(codePoint)) {
            appendSubscript(buffer, codePoint);
        }
        else if (isBaseLetter(codePoint)) {
            appendSuperscript(buffer, codePoint);
        }
        else if (strictMode) {
            // Strict mode maps other code points through toBaseForm, where -1 means no base form.
            // A base form that is a special consonant or base letter is composed in place of the
            // typed code point; otherwise the typed code point is appended.
            final int baseForm = TibetanScript.toBaseForm(codePoint);

            if (baseForm != -1) {
                if (isSpecialConsonant(baseForm)) {
                    appendSubscript(buffer, baseForm);
                }
                else if (isBaseLetter(baseForm)) {
                    appendSuperscript(buffer, baseForm);
                }
                else {
                    buffer.appendCodePoint(codePoint);
                }
            }
            else {
                buffer.appendCodePoint(codePoint);
            }
        }
        else {
            buffer.appendCodePoint(codePoint);
        }

        return buffer.toString();
    }

    @Override
    public final String trimComposing(final CharSequence codePoint) {
        // Each code point goes through getComposingAt, so marks and stacking get the same handling
        // as single input. Empty input returns an empty string and leaves the buffer as it is.
        String composingText = "";
        final Iterator<Integer> iterator = StringTools.codePoints(codePoint);

        while (iterator.hasNext()) {
            composingText = this.getComposingAt(iterator.next());
        }

        return composingText;
    }

    @Override
    public final String getCommittedText() {
        return buffer.toString();
    }

    @Override
    public final String getPreviousText() {
        return "" + getSelectedText();
    }

    @Override
    public final String getNextText() {
        return "";
    }

    @Override
    public final String getSelectedText() {
        return buffer.toString();
    }

    @Override
    public final String replaceComposing(final int codePoint, final String text) {
        throw new UnsupportedOperationException("Not support.");
    }

    @Override
    public final String setComposing(String source) {

        // source is ignored, and the current buffer text is returned.
        return getPreviousText();
    }

    // Walks back over the current syllable to decide whether the letter is appended
    // as typed or in its alternate form.
    private void appendSuperscript(StringBuilder target, int codePoint) {
        if (target.length() == 0) {
            target.appendCodePoint(codePoint);
        }
        else {
            final int last1st = Character.codePointBefore(target, target.length());
            // In strict mode the analysis runs only when the buffer ends in a halanta; otherwise
            // the letter is appended as typed.
            if (strictMode && last1st != 3972) {
                target.appendCodePoint(codePoint);
            }
            else {
                int sum = 0;
                int last2nd = 0;
                int last3rd = 0;
                int root = 0;
                boolean spaceFound = false;

                // Walks back over at most three counted code points, skipping subjoining marks,
                // halanta and the placeholder, and stops at a space or at the first OTHER_LETTER.
                // Each counted code point goes into last2nd and the previous one moves to last3rd,
                // so last2nd holds the one farthest back.
                Iterator<Integer> iterator = StringTools.reverseCodePoints(target);
                while (iterator.hasNext() && sum < 3) {
                    final int parent = iterator.next();
                    final int type = Character.getType(parent);

                    if (isSubjoiningMark(parent) || parent == 3972 || parent == 9676) {
                        continue;
                    }
                    else if (Character.isSpaceChar(parent)) {
                        spaceFound = true;
                        break;
                    }
                    else if (type != Character.OTHER_LETTER) {
                        sum++;
                        if (last2nd != 0) {
                            last3rd = last2nd;
                        }
                        last2nd = parent;
                    }
                    else {
                        // For a letter L, a counted mark X and a final halanta, the scan skips the
                        // halanta, puts X in last2nd and then finds L. root becomes L, last3rd
                        // becomes X and last2nd becomes 0. With L directly before the halanta,
                        // last3rd becomes L and root stays 0.
                        if (last2nd != 0) {
                            root = parent;
                            if (last3rd == 0) {
                                last3rd = last2nd;
                                last2nd = 0;
                            }
                        }
                        else {
                            last3rd = parent;
                        }
                        break;
                    }
                }

                boolean canReplace;

                // true means the letter is appended as typed, false that its alternate form is
                // used. A space, or three counted code points, keeps the typed form.
                if (spaceFound || sum >= 3) {
                    canReplace = true;
                }
                else if (root != 0) {
                    if (last2nd != 0) {
                        canReplace = true;
                    }
                    else if (isSubscriptCarrier(root) && vowelMapsByCarrier.get(root).indexOfKey(last3rd) >= 0) {
                        canReplace = !isVowelCarrier(codePoint) || stackMapsByCarrier.get(codePoint).indexOfKey(last3rd) < 0;
                    }
                    else {
                        canReplace = root != 3906 || last3rd != 4018;
                    }
                }
                else {
                    // Without a root, last3rd is the letter just before the skipped marks, or else
                    // 0 or a counted code point. The alternate form is used when either map links
                    // last3rd and the typed letter, and the carrier checks run first so a map is
                    // read only for a carrier.
                    canReplace = last3rd == 0
                            || (!isSubscriptCarrier(last3rd) || vowelMapsByCarrier.get(last3rd).indexOfKey(codePoint) < 0)
                            && (!isVowelCarrier(codePoint) || stackMapsByCarrier.get(codePoint).indexOfKey(last3rd) < 0);
                }

                // Strict mode reaches this point only when last1st is the halanta, which is
                // removed before the letter is added.
                if (strictMode) {
                    target.delete(target.length() - Character.charCount(last1st), target.length());
                }

                if (canReplace) {
                    target.appendCodePoint(codePoint);
                }
                else {
                    // An alternate form equal to 4016 is written as 3953 instead.
                    int altForm = toAltForm(codePoint);

                    if (altForm == 4016) {
                        altForm = 3953;
                    }

                    target.appendCodePoint(altForm);
                }
            }
        }
    }

    /**
     * Used for special consonants, with the same halanta-triggered backward scan and decision as
     * appendSuperscript. In strict mode without a trailing halanta, every branch appends the
     * letter as typed.
     */
    private void appendSubscript(StringBuilder target, int codePoint) {
        if (target.length() == 0) {
            target.appendCodePoint(codePoint);
        }
        else {
            final int last1st = Character.codePointBefore(target, target.length());
            if (strictMode && last1st != 3972) {
                if (isSubjoiningMark(last1st) || isOrnamentalMark(last1st)) {
                    target.appendCodePoint(codePoint);
                }
                else if (isCombiningMark(codePoint)) {
                    target.appendCodePoint(codePoint);
                }
                else {
                    target.appendCodePoint(codePoint);
                }
            }
            else {
                int sum = 0;
                int last2nd = 0;
                int last3rd = 0;
                int root = 0;
                boolean spaceFound = false;

                final Iterator<Integer> iterator = StringTools.reverseCodePoints(target);
                // The scan and the canReplace rules below match appendSuperscript step for step,
                // including the meaning of last2nd, last3rd and root.
                while (iterator.hasNext() && sum < 3) {
                    final int parent = iterator.next();
                    final int type = Character.getType(parent);

                    if (isSubjoiningMark(parent) || parent == 3972 || parent == 9676) {
                        continue;
                    }
                    else if (Character.isSpaceChar(parent)) {
                        spaceFound = true;
                        break;
                    }
                    else if (type != Character.OTHER_LETTER) {
                        sum++;
                        if (last2nd != 0) {
                            last3rd = last2nd;
                        }
                        last2nd = parent;
                    }
                    else {
                        if (last2nd != 0) {
                            root = parent;
                            if (last3rd == 0) {
                                last3rd = last2nd;
                                last2nd = 0;
                            }
                        }
                        else {
                            last3rd = parent;
                        }
                        break;
                    }
                }

                boolean canReplace;

                if (spaceFound || sum >= 3) {
                    canReplace = true;
                }
                else if (root != 0) {
                    if (last2nd != 0) {
                        canReplace = true;
                    }
                    else if (isSubscriptCarrier(root) && vowelMapsByCarrier.get(root).indexOfKey(last3rd) >= 0) {
                        canReplace = !isVowelCarrier(codePoint) || stackMapsByCarrier.get(codePoint).indexOfKey(last3rd) < 0;
                    }
                    else {
                        canReplace = root != 3906 || last3rd != 4018;
                    }
                }
                else {
                    canReplace = last3rd == 0
                            || (!isSubscriptCarrier(last3rd) || vowelMapsByCarrier.get(last3rd).indexOfKey(codePoint) < 0)
                            && (!isVowelCarrier(codePoint) || stackMapsByCarrier.get(codePoint).indexOfKey(last3rd) < 0);
                }

                // As in appendSuperscript, strict mode reaches here only after a halanta, and that
                // halanta is removed first.
                if (strictMode) {
                    target.delete(target.length() - Character.charCount(last1st), target.length());
                }

                if (canReplace) {
                    target.appendCodePoint(codePoint);
                }
                else {
                    // When the typed form is not kept, the alternate form from toAltForm is
                    // appended, again with 4016 swapped for 3953.
                    int altForm = toAltForm(codePoint);

                    if (altForm == 4016) {
                        altForm = 3953;
                    }

                    target.appendCodePoint(altForm);
                }
            }
        }
    }
}
