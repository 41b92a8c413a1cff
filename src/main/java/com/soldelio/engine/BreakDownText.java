/*
 * Splits the text into word-boundary pieces with a locale-aware BreakIterator. Every piece is
 * recorded in words, and only the pieces that are not a lone space come back as elements, each
 * indexed into words. Equality adds the locale to the inherited start, end and text.
 */
package com.soldelio.engine;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BreakDownText extends SelectionText {

    /**
     * Every piece of the last split, whitespace included. It is cleared at the start of each
     * splitIntoElements call, so it reflects only the latest call.
     */
    List<String> words = new ArrayList<>();
    private final Locale locale;

    public BreakDownText(int cursor, String text, Locale locale) {
        super(cursor, text);
        this.locale = locale;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        BreakDownText that = (BreakDownText) obj;
        if (this.start != that.start) {
            return false;
        }
        if (this.end != that.end) {
            return false;
        }
        if (!this.text.contentEquals(that.text)) {
            return false;
        }
        if (!this.locale.equals(that.locale)) {
            return false;
        }
        return true;
    }

    public final List<BreakDownElement> splitIntoElements() {
        List<BreakDownElement> result = new ArrayList<>();
        this.words.clear();

        final BreakIterator iterator = BreakIterator.getWordInstance(this.locale);
        iterator.setText(this.text);
        // For empty text, next() returns DONE at once, so both words and the result stay empty.
        int start = iterator.first(), end;
        while ((end = iterator.next()) != BreakIterator.DONE) {
            String word = this.text.substring(start, end);

            // keep pieces longer than one char, or a single char that is not a space
            if (word.length() > 1 ||
                    (word.length() == 1 && !Character.isSpaceChar(Character.codePointAt(word, 0)))) {
                // The index is words.size() before this piece is added, so it is the piece's slot
                // in words. For "hi there" the elements are "hi" at 0 and "there" at 2, with " "
                // at 1 left out.
                result.add(new BreakDownElement(word, this.words.size()));
            }
            this.words.add(word);
            start = end;
        }

        // An unmodifiable view, so callers cannot change the list, though each element's marked
        // and pending flags stay writable.
        return Collections.unmodifiableList(result);
    }
}
