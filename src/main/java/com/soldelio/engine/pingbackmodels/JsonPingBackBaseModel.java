package com.soldelio.engine.pingbackmodels;

/**
 * A record that a template keeps in a list and merges into equal entries.
 */
public abstract class JsonPingBackBaseModel {

    /**
     * compare with other and add them. this func is used when items are equal.
     *
     * @param o
     */
    public abstract void add(Object o);

}
