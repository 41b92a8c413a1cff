/*
 * Keeps one composing buffer and adds no script-specific processing. Code points and sequences are
 * appended as given, while appendComposing replaces the buffer. The committed, selected and
 * previous text are all the current buffer contents. getComposingLength trims the buffer from its
 * end and returns how many chars it removed.
 */
package com.soldelio.engine.composers.abugida;

import com.soldelio.engine.IInputComposer;

public class CommonDevanagariComposer implements IInputComposer {
    private static final String TAG = "CommonDevanagariComposer";

    private final StringBuilder buffer;
    private final String name;

    public CommonDevanagariComposer(final String name) {
        this.buffer = new StringBuilder(1024);
        this.name = name;
    }

    @Override
    public final int getComposingLength() {
        // Counts code points rather than chars, so a surrogate pair counts once.
        final int length = Character.codePointCount(buffer, 0, buffer.length());
        int offset;
        if (length > 1) {
            // With two or more code points only the last one is removed. offset first holds the
            // cut position, then is reused as the removed char count: 1 for a BMP code point, 2
            // for a surrogate pair.
            int cp = Character.codePointBefore(buffer, buffer.length());
            offset = buffer.length() - Character.charCount(cp);
            buffer.delete(offset, buffer.length());
            offset = Character.charCount(cp);
        }
        else {
            // With zero or one code point the buffer is cleared and 1 is returned, even when the
            // buffer was already empty.
            buffer.setLength(0);
            offset = 1;
        }

        return offset;
    }

    @Override
    public final void resetComposing() {
        buffer.setLength(0);
    }

    @Override
    public final void appendComposing(final CharSequence codePoint) {
        // Replaces the buffer rather than extending it.
        buffer.setLength(0);
        buffer.append(codePoint);
    }

    @Override
    public final String getComposingText() {
        return buffer.toString();
    }

    @Override
    public final String getComposingAt(final int codePoint) {
        buffer.appendCodePoint(codePoint);
        return buffer.toString();
    }

    @Override
    public final String trimComposing(final CharSequence codePoint) {
        // Unlike getComposingAt, which adds one code point, this appends the whole sequence
        // unchanged and returns the full buffer.
        buffer.append(codePoint);
        return buffer.toString();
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
}
