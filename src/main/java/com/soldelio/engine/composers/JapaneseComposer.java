/*
 * Manages one kana composition as raw keys plus converted runs. inputBuffer holds every key typed;
 * replaceComposing converts a leading run, records it as a segment of start and end offsets and
 * replacement, appends the replacement to committedText, and leaves the keys after it in
 * composingText. getPreviousText returns committed plus composing text. Keys are added through
 * getComposingAt and trimComposing, setComposing swaps the last key, getComposingLength undoes the
 * newest segment or else the last key, and resetComposing clears everything together.
 */
package com.soldelio.engine.composers;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Pair;

import com.soldelio.engine.IInputComposer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JapaneseComposer implements IInputComposer {
    private StringBuilder inputBuffer = new StringBuilder();
    private StringBuilder committedText = new StringBuilder();
    /**
     * Each ((start, end), replacement) entry starts at the previous entry's end, so together they
     * cover a prefix of inputBuffer in order.
     */
    private List<Pair<Point, String>> segments = new ArrayList<Pair<Point, String>>();
    private StringBuilder composingText = new StringBuilder();

    @Override
    public final int getComposingLength() {
        // When segments exist, backspace reopens the newest one and leaves the keys in
        // inputBuffer.
        if (!this.segments.isEmpty()) {
            this.composingText.setLength(0);
            final int i = this.segments.size() - 1;
            final Pair<Point, String> pair = this.segments.get(i);
            // Sole segment: committedText empties and the whole buffer becomes composing;
            // otherwise the replacement is cut from the end of committedText, which relies on
            // replacements being appended in segment order.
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
            // Start minus end, so a segment from 3 to 5 returns -2.
            return pair.first.x - pair.first.y;
        } else {
            final int codePointCount = Character.codePointCount(this.inputBuffer, 0, this.inputBuffer.length());
            // Without segments the last code point is dropped together with an apostrophe right
            // before it: "ka'n" becomes "ka". The return counts only the chars of that last code
            // point.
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
                // Zero or one code point left: all state is reset and 1 returned.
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
        // Replaces just the raw buffer; segments and texts are untouched, so old offsets now point
        // into the new contents.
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
        // Composing shows only keys past the last segment: buffer "abc" with segment (0, 2) gives
        // "c".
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
        // Same refresh as getComposingAt after appending a whole sequence.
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
        // Returns raw keys, not converted text.
        return this.inputBuffer.toString();
    }

    @Override
    public final String getPreviousText() {
        return this.committedText.toString() + getSelectedText();
    }

    @Override
    public final String getNextText() {
        // Only the joined replacements.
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
            // the keys after length remain composing.
            if (this.segments.isEmpty()) {
                this.segments.add(new Pair<Point, String>(new Point(0, length), replacement));
                this.composingText.setLength(0);
                this.composingText.append(this.inputBuffer.substring(length));
                this.committedText.setLength(0);
                this.committedText.append(replacement);
            } else {
                this.committedText.append(replacement);

                this.composingText.setLength(0);
                final int i = this.segments.size() - 1;
                final Pair<Point, String> pair = this.segments.get(i);

                // The new segment begins at the previous end; the tail is copied only if input
                // lies past it, so an overlong length leaves composing empty instead of throwing.
                this.segments.add(new Pair<Point, String>(new Point(pair.first.y, pair.first.y + length), replacement));
                if (pair.first.y + length < this.inputBuffer.length()) {
                    this.composingText.append(this.inputBuffer.substring(pair.first.y + length));
                }
            }
            // A tail consisting of a single apostrophe is cleared and the buffer's last char
            // deleted, so the separator does not stay alone.
            if (Character.codePointCount(this.composingText, 0, this.composingText.length()) == 1 && Character.codePointAt(this.composingText, 0) == 0x27) {
                this.composingText.setLength(0);
                this.inputBuffer.delete(this.inputBuffer.length() - Character.charCount(0x27), this.inputBuffer.length());
            }
        } catch (final Exception e) {
            // Rethrows with the buffer's length and contents, the range [0, length] and the
            // replacement.
            throw new RuntimeException(String.format(Locale.ROOT, "{%d/%s} [%d, %d] {%d/%s}",
                    this.inputBuffer.length(), this.inputBuffer.toString(), 0, length, replacement.length(), replacement), e);
        }
        return getPreviousText();
    }

    @Override
    public final String setComposing(final String keyString) {
        // Only a buffer of two or more chars is changed; its last char (one UTF-16 unit) becomes
        // keyString, so "kax" with "a" gives "kaa". A buffer of zero or one char is left as is,
        // and composing is then refreshed from the last segment's end as in getComposingAt.
        if (this.inputBuffer.length() > 1) {
            this.inputBuffer.replace(this.inputBuffer.length() - 1, this.inputBuffer.length(), keyString);
            if (this.segments.isEmpty()) {
                this.composingText.setLength(0);
                this.composingText.append(this.inputBuffer);
            } else {
                final int i = this.segments.size() - 1;
                final Pair<Point, String> pair = this.segments.get(i);

                this.composingText.setLength(0);
                this.composingText.append(this.inputBuffer.substring(pair.first.y));
            }
        }
        return getPreviousText();
    }
}
