package com.soldelio.engine.pingbackmodels;

/**
 * Smart-reply texts sent, counted per app and text.
 */
public class SmartReplyInputModel extends JsonPingBackBaseModel {

    private String app;
    private String text;
    private int count = 1;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SmartReplyInputModel)) {
            return false;
        }
        SmartReplyInputModel m = (SmartReplyInputModel) o;
        return (app == null ? m.app == null : app.equals(m.app))
                && (text == null ? m.text == null : text.equals(m.text));
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{app, text});
    }

    @Override
    public void add(Object o) {
        if (o instanceof SmartReplyInputModel) {
            SmartReplyInputModel m = (SmartReplyInputModel) o;
            count += m.count;
        }
    }
}
