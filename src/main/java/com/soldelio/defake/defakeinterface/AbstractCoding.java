package com.soldelio.defake.defakeinterface;

public abstract class AbstractCoding {
    protected static String encoding = "utf-8"; // setting the encode charset

    public AbstractCoding() {
    }
}
