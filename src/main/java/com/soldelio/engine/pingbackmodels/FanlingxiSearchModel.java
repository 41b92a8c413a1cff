package com.soldelio.engine.pingbackmodels;

/**
 * Fanlingxi searches, counted per search word source.
 */
public class FanlingxiSearchModel extends CountedPingBackModel {

    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    Object[] key() {
        return new Object[]{source};
    }
}
