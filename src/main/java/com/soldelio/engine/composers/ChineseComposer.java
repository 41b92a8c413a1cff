/*
 * Holds the state of one pinyin-style composition. Raw keys accumulate in inputBuffer;
 * replaceComposing swaps a leading run of them for a chosen string and logs the run as a segment
 * of start and end offsets plus that string. committedText is the chosen strings in order,
 * composingText is the unconverted tail after the last segment, and getPreviousText joins them.
 * getComposingAt and trimComposing add keys, getComposingLength undoes the newest segment or else
 * the last key, and resetComposing clears all state at once.
 */
package com.soldelio.engine.composers;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Pair;

import com.soldelio.engine.IInputComposer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChineseComposer implements IInputComposer {
    private final String languageCode;

    public ChineseComposer(final String languageCode) {
        this.languageCode = languageCode;
    }

    private final StringBuilder inputBuffer = new StringBuilder(1024);
    private final StringBuilder committedText = new StringBuilder(1024);
    /**
     * Each ((start, end), replacement) entry begins where the previous ended, so the list covers a
     * prefix of inputBuffer in order.
     */
    private final List<Pair<Point, String>> segments = new ArrayList<>();
    private final StringBuilder composingText = new StringBuilder(1024);

    @Override
    public final int getComposingLength() {
        // With segments present, backspace reopens the newest conversion; its keys remain in
        // inputBuffer and become composing text again.
        if (!this.segments.isEmpty()) {
            this.composingText.setLength(0);
            final int i = this.segments.size() - 1;
            final Pair<Point, String> pair = this.segments.get(i);
            // Reopening the sole segment empties committedText and shows the full buffer;
            // otherwise the replacement is removed from the end of committedText, valid because
            // replacements were appended in segment order.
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
            // Start minus end: a segment from 1 to 4 yields -3.
            return pair.first.x - pair.first.y;
        } else {
            final int codePointCount = Character.codePointCount(this.inputBuffer, 0, this.inputBuffer.length());
            // No segments: the last code point goes, plus an apostrophe directly before it, so
            // "xi'a" becomes "xi"; the return is the char count of that last code point alone.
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
                // Zero or one code point left: everything is reset and 1 is returned.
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
        // Only inputBuffer is replaced; segment offsets and the other texts are left as they were.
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
        // Composing is taken from the last segment's end, so buffer "abc" with segment (0, 2)
        // shows "c".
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
        // Same as getComposingAt with a whole sequence appended.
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
        // Joined replacements only.
        return this.committedText.toString();
    }

    @Override
    public final String getSelectedText() {
        return this.composingText.toString();
    }

    @Override
    public final String replaceComposing(final int length, final String replacement) {
        try {
            // First conversion: segment (0, length); "nihao" with length 2 leaves composing "hao"
            // and committedText equal to the replacement.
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

                // New segment starts at the previous end; the tail is copied only if input remains
                // beyond it, so an overlong length yields empty composing instead of an exception.
                this.segments.add(new Pair<>(new Point(pair.first.y, pair.first.y + length), replacement));
                if (pair.first.y + length < this.inputBuffer.length()) {
                    this.composingText.append(this.inputBuffer.substring(pair.first.y + length));
                }
            }
            // A tail that is just an apostrophe is cleared and the buffer's last char removed, so
            // the separator is not left behind.
            if (Character.codePointCount(this.composingText, 0, this.composingText.length()) == 1 && Character.codePointAt(this.composingText, 0) == 0x27) {
                this.composingText.setLength(0);
                this.inputBuffer.delete(this.inputBuffer.length() - Character.charCount(0x27), this.inputBuffer.length());
            }
        } catch (final Exception e) {
            // Rethrows with buffer length and contents, range [0, length] and replacement.
            throw new RuntimeException(String.format(Locale.ROOT, "{%d/%s} [%d, %d] {%d/%s}",
                    this.inputBuffer.length(), this.inputBuffer.toString(), 0, length, replacement.length(), replacement), e);
        }
        return getPreviousText();
    }

    @Override
    public final String setComposing(final String keyString) {
        // Ignores the key string and changes nothing.
        return getPreviousText();
    }
}
