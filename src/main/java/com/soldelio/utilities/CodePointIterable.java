/*
 * Iterates a CharSequence one Unicode code point at a time, so a surrogate pair comes out as one
 * Integer. The sequence field must be assigned before iterator() is used.
 */
package com.soldelio.utilities;

import java.util.Iterator;

/**
 * Simple iterator implementation for giving a CharSequence
 * and providing codePoint iterating behaviour.
 */
final class CodePointIterable implements Iterable<Integer> {
    CharSequence sequence;

    @Override
    public Iterator<Integer> iterator() {
        return new Iterator<Integer>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                return index < sequence.length();
            }

            @Override
            public Integer next() {
                final int c = Character.codePointAt(sequence, index);
                // Steps over both chars of a surrogate pair. A lone surrogate is returned as its
                // own value and advances by one char.
                index += Character.charCount(c);
                return c;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
