package com.soldelio.engine.pingbackmodels;

/**
 * Fanlingxi searches, counted per search word source.
 */
public class FanlingxiSearchModel extends JsonPingBackBaseModel {

    private String source;
    private int count = 1;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FanlingxiSearchModel)) {
            return false;
        }
        FanlingxiSearchModel m = (FanlingxiSearchModel) o;
        return (source == null ? m.source == null : source.equals(m.source));
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{source});
    }

    @Override
    public void add(Object o) {
        if (o instanceof FanlingxiSearchModel) {
            FanlingxiSearchModel m = (FanlingxiSearchModel) o;
            count += m.count;
        }
    }
}
