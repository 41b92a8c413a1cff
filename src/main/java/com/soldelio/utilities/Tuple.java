/*
 * Mutable pair of two values in public fields; the empty constructor leaves both null.
 */
package com.soldelio.utilities;

public class Tuple<T, K> {
    public T first;
    public K second;

    public Tuple() {
    }

    public Tuple(T first, K second) {
        this.first = first;
        this.second = second;
    }
}
