/*
 * Keeps the state of one phonetic composition. Raw keys pile up in inputBuffer, and
 * replaceComposing turns a leading run of them into a chosen string, logging the run as a segment
 * whose Point holds its start and end offsets in inputBuffer. committedText joins the chosen
 * strings in segment order, composingText holds the unconverted keys after the last segment, and
 * getPreviousText returns the two joined. Keys arrive through getComposingAt or trimComposing,
 * getComposingLength undoes one step (the newest segment, else the last key), and resetComposing
 * clears all four fields together.
 */
package com.soldelio.engine.composers;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Pair;

import com.soldelio.engine.IInputComposer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BopomofoComposer implements IInputComposer {
    private final String languageCode;
    private static final int[] toneMarks = new int[]{
            0x02C7, 0x02C9, 0x02CA, 0x02CB, 0x02D9
    };

    public BopomofoComposer(final String languageCode) {
        this.languageCode = languageCode;
    }

    public final StringBuilder inputBuffer = new StringBuilder(1024);
    private final StringBuilder committedText = new StringBuilder(1024);
    /**
     * Each entry is ((start, end), replacement) with offsets into inputBuffer; every new segment
     * starts where the previous one ended, so the list covers a prefix of the buffer in order.
     */
    private final List<Pair<Point, String>> segments = new ArrayList<>();
    public final StringBuilder composingText = new StringBuilder(1024);

    @Override
    public final int getComposingLength() {
        // While segments exist, backspace undoes the newest conversion instead of deleting input;
        // its raw keys stay in inputBuffer and show again as composing text.
        if (!this.segments.isEmpty()) {
            this.composingText.setLength(0);
            final int i = this.segments.size() - 1;
            final Pair<Point, String> pair = this.segments.get(i);
            // Undoing the only segment empties committedText and shows the whole buffer; otherwise
            // the segment's replacement is cut from the end of committedText, which works because
            // replacements are appended in segment order.
            if (i == 0) {
                this.committedText.setLength(0);
                this.segments.clear();
                this.composingText.append(this.inputBuffer);
            } else {
                final int length = this.committedText.length();
                this.committedText.delete(length - pair.second.length(), length);
                this.composingText.append(this.inputBuffer.substring(pair.first.x));
                this.segments.remove(i);
            }
            // Start minus end, so undoing a segment over offsets 2 to 5 returns -3.
            return pair.first.x - pair.first.y;
        } else {
            final int codePointCount = Character.codePointCount(this.inputBuffer, 0, this.inputBuffer.length());
            // With no segments the last code point is removed, and if an apostrophe sits just
            // before it the cut index moves back over that too: "ni'h" becomes "ni". The returned
            // count is the char count of the last code point only, 2 for a surrogate pair.
            if (codePointCount > 1) {
                final int codePointBefore = Character.codePointBefore(this.inputBuffer, this.inputBuffer.length());
                int i = this.inputBuffer.length() - Character.charCount(codePointBefore);
                final String s = this.inputBuffer.substring(0, i);
                if (!TextUtils.isEmpty(s) && Character.codePointBefore(s, s.length()) == '\'') {
                    i = s.length() - Character.charCount('\'');
                    s.substring(0, i);
                }
                this.inputBuffer.delete(i, this.inputBuffer.length());
                this.composingText.setLength(0);
                this.composingText.append(this.inputBuffer);
                return Character.charCount(codePointBefore);
            } else {
                // A buffer of zero or one code point is wiped through resetComposing, which also
                // clears committed text and segments.
                resetComposing();
                return 1;
            }
        }
    }

    @Override
    public final void resetComposing() {
        this.inputBuffer.setLength(0);
        this.composingText.setLength(0);
        this.committedText.setLength(0);
        this.segments.clear();
    }

    @Override
    public final void appendComposing(final CharSequence string) {
        // Only the raw buffer is replaced; composingText, committedText and segments keep their
        // values, so existing segment offsets now index into the new contents.
        this.inputBuffer.setLength(0);
        this.inputBuffer.append(string);
    }

    @Override
    public final String getComposingText() {
        return getPreviousText();
    }

    @Override
    public final String getComposingAt(final int cp) {
        this.inputBuffer.appendCodePoint(cp);
        // Composing text is rebuilt from the end of the last segment, so only unconverted keys
        // show: with segment (0, 2) and buffer "abc" it is "c".
        if (this.segments.isEmpty()) {
            this.composingText.setLength(0);
            this.composingText.append(this.inputBuffer);
        } else {
            final int i = this.segments.size() - 1;
            final Pair<Point, String> pair = this.segments.get(i);

            this.composingText.setLength(0);
            this.composingText.append(this.inputBuffer.substring(pair.first.y));
        }
        return getPreviousText();
    }

    @Override
    public final String trimComposing(final CharSequence string) {
        // Works like getComposingAt but appends a whole character sequence.
        this.inputBuffer.append(string);
        if (this.segments.isEmpty()) {
            this.composingText.setLength(0);
            this.composingText.append(this.inputBuffer);
        } else {
            final int i = this.segments.size() - 1;
            final Pair<Point, String> pair = this.segments.get(i);

            this.composingText.setLength(0);
            this.composingText.append(this.inputBuffer.substring(pair.first.y));
        }
        return getPreviousText();
    }

    @Override
    public final String getCommittedText() {
        // Returns the raw key buffer, not the converted text.
        return this.inputBuffer.toString();
    }

    @Override
    public final String getPreviousText() {
        return this.committedText.toString() + getSelectedText();
    }

    @Override
    public final String getNextText() {
        // Only the joined replacements, without the pending keys.
        return this.committedText.toString();
    }

    @Override
    public final String getSelectedText() {
        return this.composingText.toString();
    }

    @Override
    public final String replaceComposing(final int length, final String replacement) {
        try {
            // First conversion: the segment spans 0 to length, committedText becomes the
            // replacement and the rest of the buffer stays composing; buffer "nihao" with length 2
            // leaves composing "hao".
            if (this.segments.isEmpty()) {
                this.segments.add(new Pair<>(new Point(0, length), replacement));
                this.composingText.setLength(0);
                this.composingText.append(this.inputBuffer.substring(length));
                this.committedText.setLength(0);
                this.committedText.append(replacement);
            } else {
                this.committedText.append(replacement);

                this.composingText.setLength(0);
                final int i = this.segments.size() - 1;
                final Pair<Point, String> pair = this.segments.get(i);

                // The new segment starts at the previous end; the remainder is copied only if
                // input lies past the new end, so a length running past the buffer leaves
                // composing empty instead of throwing.
                this.segments.add(new Pair<>(new Point(pair.first.y, pair.first.y + length), replacement));
                if (pair.first.y + length < this.inputBuffer.length()) {
                    this.composingText.append(this.inputBuffer.substring(pair.first.y + length));
                }
            }
            // A remainder that is a lone apostrophe is dropped, and the last char is cut from
            // inputBuffer as well, so the separator does not linger once everything before it is
            // converted.
            if (Character.codePointCount(this.composingText, 0, this.composingText.length()) == 1 && Character.codePointAt(this.composingText, 0) == 0x27) {
                this.composingText.setLength(0);
                this.inputBuffer.delete(this.inputBuffer.length() - Character.charCount(0x27), this.inputBuffer.length());
            }
        } catch (final Exception e) {
            // Any failure is rethrown with the buffer's length and contents, the range [0, length]
            // and the replacement, to show which input broke.
            throw new RuntimeException(String.format(Locale.ROOT, "{%d/%s} [%d, %d] {%d/%s}",
                    this.inputBuffer.length(), this.inputBuffer.toString(), 0, length, replacement.length(), replacement), e);
        }
        return getPreviousText();
    }

    @Override
    public final String setComposing(final String keyString) {
        // No state changes; the key string is ignored and committed plus composing text is
        // returned.
        return getPreviousText();
    }
}
