package com.soldelio.engine.pingbackmodels;

/**
 * Fanlingxi entry taps, counted per entry.
 */
public class FanlingxiEntryModel extends JsonPingBackBaseModel {

    private String entry;
    private int count = 1;

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FanlingxiEntryModel)) {
            return false;
        }
        FanlingxiEntryModel m = (FanlingxiEntryModel) o;
        return (entry == null ? m.entry == null : entry.equals(m.entry));
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{entry});
    }

    @Override
    public void add(Object o) {
        if (o instanceof FanlingxiEntryModel) {
            FanlingxiEntryModel m = (FanlingxiEntryModel) o;
            count += m.count;
        }
    }
}
