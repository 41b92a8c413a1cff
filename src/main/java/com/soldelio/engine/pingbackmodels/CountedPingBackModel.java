package com.soldelio.engine.pingbackmodels;

import java.util.Arrays;

/**
 * A record counted per key: records of the same class with equal keys are equal, and adding one
 * to another sums their counts.
 */
public abstract class CountedPingBackModel extends JsonPingBackBaseModel {

    private int count = 1;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** The fields that tell records apart. */
    abstract Object[] key();

    @Override
    public boolean equals(Object o) {
        return getClass().isInstance(o) && Arrays.equals(key(), ((CountedPingBackModel) o).key());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(key());
    }

    @Override
    public void add(Object o) {
        if (getClass().isInstance(o)) {
            count += ((CountedPingBackModel) o).count;
        }
    }
}
