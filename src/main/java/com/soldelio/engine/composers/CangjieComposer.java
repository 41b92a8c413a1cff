/*
 * Tracks one shape-code composition. Keys collect in inputBuffer, replaceComposing converts a
 * leading run of them into a chosen string and logs the run as a segment (start and end offsets
 * plus the replacement), committedText joins those replacements, and composingText holds the keys
 * after the last segment. getPreviousText returns committed plus composing text. Backspace through
 * getComposingLength first trims composing keys one code point at a time and, once none remain,
 * reopens the newest segment; resetComposing clears every field at once.
 */
package com.soldelio.engine.composers;

import android.graphics.Point;
import android.util.Pair;

import com.soldelio.engine.IInputComposer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CangjieComposer implements IInputComposer {
    private final String languageCode;

    public CangjieComposer(final String languageCode) {
        this.languageCode = languageCode;
    }

    private final StringBuilder inputBuffer = new StringBuilder(1024);
    private final StringBuilder committedText = new StringBuilder(1024);
    /**
     * Entries are ((start, end), replacement) with offsets into inputBuffer, each starting at the
     * previous entry's end, so they cover a prefix of the buffer in order.
     */
    private final List<Pair<Point, String>> segments = new ArrayList<>();
    private final StringBuilder composingText = new StringBuilder(1024);

    @Override
    public final int getComposingLength() {
        // Stays 0 when inputBuffer is empty or when the call only reopens a segment.
        int result = 0;
        if (this.inputBuffer.length() > 0) {
            if (this.composingText.length() > 0) {
                // Composing text and raw buffer lose their last code point together, keeping
                // composingText a suffix of inputBuffer; result is the number of chars removed, 2
                // for a surrogate pair.
                if (Character.codePointCount(this.composingText, 0, this.composingText.length()) > 1) {
                    String string = withoutLastCodePoint(this.composingText.toString());
                    result = this.composingText.length() - string.length();

                    this.composingText.setLength(0);
                    this.composingText.append(string);

                    string = withoutLastCodePoint(this.inputBuffer.toString());
                    this.inputBuffer.setLength(0);
                    this.inputBuffer.append(string);
                } else {
                    // Last composing code point: composing is cleared, 1 is returned, and the
                    // buffer drops its final code point (or empties if it held only one).
                    this.composingText.setLength(0);
                    result = 1;

                    final String string = withoutLastCodePoint(this.inputBuffer.toString());
                    this.inputBuffer.setLength(0);
                    this.inputBuffer.append(string);
                }
            }
            // Reached both right after the composing text was emptied and when it was already
            // empty. Buffer "abc" with segment (0, 2) and composing "c": one call leaves buffer
            // "ab", removes the segment, shows "ab" as composing and returns 1.
            if (this.composingText.length() == 0 && !this.segments.isEmpty()) {
                final int i = this.segments.size() - 1;
                final Pair<Point, String> pair = this.segments.get(i);
                // One segment: committed text empties and the whole buffer shows; with more, the
                // replacement is cut off the end of committedText and composing runs from the
                // segment's start.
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
            }
        }
        return result;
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
        // Replaces only the raw buffer; segments, committed and composing text are kept, so old
        // offsets index into the new contents.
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
        // Composing is recomputed from the last segment's end, showing only unconverted keys:
        // segment (0, 2) and buffer "abc" give "c".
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
        // Same refresh as getComposingAt, for a whole appended sequence.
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
        // Returns the raw key buffer, not converted text.
        return this.inputBuffer.toString();
    }

    @Override
    public final String getPreviousText() {
        return this.committedText.toString() + getSelectedText();
    }

    @Override
    public final String getNextText() {
        // Only the joined replacements, without pending keys.
        return this.committedText.toString();
    }

    @Override
    public final String getSelectedText() {
        return this.composingText.toString();
    }

    @Override
    public final String replaceComposing(final int length, final String replacement) {
        try {
            // First conversion: segment (0, length), committedText becomes the replacement, and
            // the buffer after length stays composing.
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

                // Later segments begin at the previous end; the remainder is copied only when
                // input exists past the new end, so an overlong length leaves composing empty
                // rather than throwing.
                this.segments.add(new Pair<>(new Point(pair.first.y, pair.first.y + length), replacement));
                if (pair.first.y + length < this.inputBuffer.length()) {
                    this.composingText.append(this.inputBuffer.substring(pair.first.y + length));
                }
            }
            // A remainder that is only an apostrophe is discarded along with the last char of
            // inputBuffer, so the separator does not survive alone.
            if (Character.codePointCount(this.composingText, 0, this.composingText.length()) == 1 && Character.codePointAt(this.composingText, 0) == 0x27) {
                this.composingText.setLength(0);
                this.inputBuffer.delete(this.inputBuffer.length() - Character.charCount(0x27), this.inputBuffer.length());
            }
        } catch (final Exception e) {
            // Wraps any failure with the buffer's length and contents, the range [0, length] and
            // the replacement for diagnosis.
            throw new RuntimeException(String.format(Locale.ROOT, "{%d/%s} [%d, %d] {%d/%s}",
                    this.inputBuffer.length(), this.inputBuffer.toString(), 0, length, replacement.length(), replacement), e);
        }
        return getPreviousText();
    }

    @Override
    public final String setComposing(final String keyString) {
        // The key string is ignored; nothing changes.
        return getPreviousText();
    }

    /**
     * Returns "" for text of zero or one code point, otherwise the text minus its last code point
     * with surrogate pairs kept whole: "ab" plus one supplementary character gives "ab".
     */
    private static String withoutLastCodePoint(final String text) {
        String result = "";
        final int codePointCount = Character.codePointCount(text, 0, text.length());
        if (codePointCount > 1) {
            final int codePointBefore = Character.codePointBefore(text, text.length());
            final int len = text.length() - Character.charCount(codePointBefore);
            result = text.substring(0, len);
        }
        return result;
    }
}
