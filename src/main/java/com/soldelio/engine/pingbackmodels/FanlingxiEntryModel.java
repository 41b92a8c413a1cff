package com.soldelio.engine.pingbackmodels;

/**
 * Fanlingxi entry taps, counted per entry.
 */
public class FanlingxiEntryModel extends CountedPingBackModel {

    private String entry;

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    @Override
    Object[] key() {
        return new Object[]{entry};
    }
}
