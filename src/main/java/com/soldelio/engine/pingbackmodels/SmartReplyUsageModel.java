package com.soldelio.engine.pingbackmodels;

/**
 * Smart-reply bar usage for one app: shown, filled, and the text above it.
 */
public class SmartReplyUsageModel extends JsonPingBackBaseModel {

    private String abovetext;
    private boolean show;
    private boolean fill;
    private int count = 1;

    public String getAbovetext() {
        return abovetext;
    }

    public void setAbovetext(String abovetext) {
        this.abovetext = abovetext;
    }

    public boolean getShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean getFill() {
        return fill;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SmartReplyUsageModel)) {
            return false;
        }
        SmartReplyUsageModel m = (SmartReplyUsageModel) o;
        return (abovetext == null ? m.abovetext == null : abovetext.equals(m.abovetext));
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{abovetext});
    }

    @Override
    public void add(Object o) {
        if (o instanceof SmartReplyUsageModel) {
            SmartReplyUsageModel m = (SmartReplyUsageModel) o;
            count += m.count;
        }
    }
}
