package com.soldelio.engine.pingbackmodels;

/**
 * Smart-reply bar usage for one app: shown, filled, and the text above it.
 */
public class SmartReplyUsageModel extends CountedPingBackModel {

    private String abovetext;
    private boolean show;
    private boolean fill;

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

    @Override
    Object[] key() {
        return new Object[]{abovetext, show, fill};
    }
}
