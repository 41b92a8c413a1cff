package com.soldelio.engine.pingbackmodels;

/**
 * Smart-reply texts sent, counted per app and text.
 */
public class SmartReplyInputModel extends CountedPingBackModel {

    private String app;
    private String text;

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

    @Override
    Object[] key() {
        return new Object[]{app, text};
    }
}
