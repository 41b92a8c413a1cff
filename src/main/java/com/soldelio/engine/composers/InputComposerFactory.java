/*
 * Picks an IInputComposer for a Language: a few exact tags get dedicated composers, then the
 * script's writing system decides, and anything unmatched gets DummyComposer, a pass-through that
 * keeps only a raw buffer. Each call builds a new instance.
 */
package com.soldelio.engine.composers;

import android.support.annotation.NonNull;

import com.soldelio.engine.IInputComposer;
import com.soldelio.engine.composers.abugida.CommonDevanagariComposer;
import com.soldelio.engine.composers.abugida.tibetan.TibetanComposer;
import com.soldelio.engine.composers.alphabetical.VietnameseComposer;
import com.soldelio.engine.composers.korean.KoreanComposer;
import com.soldelio.multilanguage.Language;
import com.soldelio.unicode.ScriptType;

public final class InputComposerFactory {
    private InputComposerFactory() {
    }

    public static IInputComposer createComposer(@NonNull final Language language) {
        // Exact tag checks run before the script lookup, so these tags never reach the switch;
        // "ja" receives the pass-through composer here.
        if (language.tag.contentEquals("zh")) {
            return new ChineseComposer(language.tag);
        }
        if (language.tag.contentEquals("zhTW")) {
            return new BopomofoComposer(language.tag);
        }
        if (language.tag.contentEquals("zhHK")) {
            return new CangjieComposer(language.tag);
        }
        if (language.tag.contentEquals("ko")) {
            return new KoreanComposer(language.tag);
        }
        if (language.tag.contentEquals("ja")) {
            return new DummyComposer(language.tag);
        }

        final ScriptType script = language.getScriptType();
        // Alphabetical scripts get the pass-through except "vi"; abugida scripts get the Tibetan
        // composer for "bo" and the Devanagari-style one otherwise; any other writing system falls
        // through to the final return.
        switch (script.writingSystem) {
            case T_WS_ALPHABETICAL:
                final String languageTag = language.tag;
                if (languageTag.contentEquals("vi")) {
                    return new VietnameseComposer(languageTag);
                }
                return new DummyComposer(languageTag);
            case T_WS_ABUGIDA:
                final String knownLanguageTag = language.tag;
                if (knownLanguageTag.equals("bo")) {
                    return new TibetanComposer(knownLanguageTag);
                }
                return new CommonDevanagariComposer(knownLanguageTag);
        }

        return new DummyComposer(language.tag);
    }

    /**
     * One buffer serves as composing, committed, previous and selected text alike, with no
     * segments and no conversion.
     */
    private static class DummyComposer implements IInputComposer {
        private static final String className = "InputComposerFactory$DummyComposer";

        public DummyComposer(final String languageCode) {
            this.languageCode = languageCode;
        }

        private final String languageCode;

        private final StringBuilder inputBuffer = new StringBuilder(1024);

        @Override
        public final int getComposingLength() {
            // Removes the last code point and returns its char count; with zero or one code point
            // the buffer is cleared and 1 is returned even if it was already empty.
            final int codePointCount = Character.codePointCount(this.inputBuffer, 0, this.inputBuffer.length());
            if (codePointCount > 1) {
                final int codePointBefore = Character.codePointBefore(this.inputBuffer, this.inputBuffer.length());
                final int len = this.inputBuffer.length() - Character.charCount(codePointBefore);
                this.inputBuffer.delete(len, this.inputBuffer.length());
                return Character.charCount(codePointBefore);
            } else {
                this.inputBuffer.setLength(0);
                return 1;
            }
        }

        @Override
        public final void resetComposing() {
            this.inputBuffer.setLength(0);
        }

        @Override
        public final void appendComposing(final CharSequence string) {
            this.inputBuffer.setLength(0);
            this.inputBuffer.append(string);
        }

        @Override
        public final String getComposingText() {
            return this.inputBuffer.toString();
        }

        @Override
        public final String getComposingAt(final int cp) {
            this.inputBuffer.appendCodePoint(cp);
            return this.inputBuffer.toString();
        }

        @Override
        public final String trimComposing(final CharSequence string) {
            this.inputBuffer.append(string);
            return this.inputBuffer.toString();
        }

        @Override
        public final String getCommittedText() {
            return this.inputBuffer.toString();
        }

        @Override
        public final String getPreviousText() {
            return this.inputBuffer.toString();
        }

        @Override
        public final String getNextText() {
            // Nothing is ever converted, so there is no committed text.
            return "";
        }

        @Override
        public final String getSelectedText() {
            return this.inputBuffer.toString();
        }

        @Override
        public final String replaceComposing(final int pos, final String replacement) {
            // Conversion is unsupported; every call throws.
            throw new UnsupportedOperationException("Not support.");
        }

        @Override
        public final String setComposing(final String keyString) {
            // Replaces the final char (one UTF-16 unit) with keyString, or just appends it to an
            // empty buffer: "ab" with "c" gives "ac".
            final int len = Math.min(1, this.inputBuffer.length());
            this.inputBuffer.replace(this.inputBuffer.length() - len, this.inputBuffer.length(), keyString);
            return this.inputBuffer.toString();
        }
    }
}
