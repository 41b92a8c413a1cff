package com.soldelio.keyboard.interaction;

import java.util.LinkedList;

/**
 * Simple cache utility class that returns instances of type T.
 *
 * @param <T> The type of recycled object.
 */


public class Recycler<T, K extends Recycler.FactoryI<T>> extends LinkedList<T> {
    public interface FactoryI<T> {
        T create();
    }

    private K factory;

    public Recycler(K factory) {
        this.factory = factory;
    }

    /**
     * Hands back a queued instance when one exists; only an empty pool, or a queued null, falls
     * back to the factory.
     */
    public T obtain() {
        T t = poll();
        if (t == null) {
            return factory.create();
        }
        return t;
    }
}
