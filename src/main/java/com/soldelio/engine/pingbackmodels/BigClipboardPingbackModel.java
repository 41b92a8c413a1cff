/*
 * Counts big-clipboard panel events per keyboard language: show, click, part, copy, back, select
 * and off actions. Each static factory builds a one-event model for a language with a single
 * counter set. Callers pass that model to JsonPingBackTemplate, where equals matches by language
 * and add sums every counter into the stored entry. The no-argument constructor leaves the
 * language empty and all counters at zero.
 */
package com.soldelio.engine.pingbackmodels;

import android.text.TextUtils;

public class BigClipboardPingbackModel extends JsonPingBackBaseModel {
    /**
     * Merge key; it is compared with TextUtils.equals, so two null languages also match.
     */
    private String lan = "";

    private int showtime;
    private int clicktime;
    private int parttime;
    private int copytime;
    private int backtime;
    private int selecttime;
    private int offtime;

    public BigClipboardPingbackModel() {

    }

    /**
     * Starts every counter at zero; the factories then set one of them.
     */
    public BigClipboardPingbackModel(String lan) {
        this.lan = lan;
    }

    /**
     * Each create method below returns a fresh model whose only non-zero counter is 1, so merging
     * it adds exactly one event; for example, three createCopyModel("en") reports merged give
     * copytime 3.
     */
    public static BigClipboardPingbackModel createShowModel(String lan) {
        BigClipboardPingbackModel model = new BigClipboardPingbackModel(lan);
        model.showtime = 1;
        return model;
    }

    public static BigClipboardPingbackModel createClickModel(String lan) {
        BigClipboardPingbackModel model = new BigClipboardPingbackModel(lan);
        model.clicktime = 1;
        return model;
    }

    public static BigClipboardPingbackModel createPartModel(String lan) {
        BigClipboardPingbackModel model = new BigClipboardPingbackModel(lan);
        model.parttime = 1;
        return model;
    }

    public static BigClipboardPingbackModel createCopyModel(String lan) {
        BigClipboardPingbackModel model = new BigClipboardPingbackModel(lan);
        model.copytime = 1;
        return model;
    }

    public static BigClipboardPingbackModel createBackModel(String lan) {
        BigClipboardPingbackModel model = new BigClipboardPingbackModel(lan);
        model.backtime = 1;
        return model;
    }

    /**
     * Unlike the other factories, the select counter takes the caller's value, so one report can
     * add several selections at once, and a value of 0 adds nothing.
     */
    public static BigClipboardPingbackModel createSelectModel(String lan, int selected) {
        BigClipboardPingbackModel model = new BigClipboardPingbackModel(lan);
        model.selecttime = selected;
        return model;
    }

    public static BigClipboardPingbackModel createOffModel(String lan) {
        BigClipboardPingbackModel model = new BigClipboardPingbackModel(lan);
        model.offtime = 1;
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BigClipboardPingbackModel) {
            BigClipboardPingbackModel rh = (BigClipboardPingbackModel) o;
            return TextUtils.equals(rh.lan, this.lan);
        }
        return false;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public int getShowtime() {
        return showtime;
    }

    public void setShowtime(int showtime) {
        this.showtime = showtime;
    }

    public int getClicktime() {
        return clicktime;
    }

    public void setClicktime(int clicktime) {
        this.clicktime = clicktime;
    }

    public int getParttime() {
        return parttime;
    }

    public void setParttime(int parttime) {
        this.parttime = parttime;
    }

    public int getCopytime() {
        return copytime;
    }

    public void setCopytime(int copytime) {
        this.copytime = copytime;
    }

    public int getBacktime() {
        return backtime;
    }

    public void setBacktime(int backtime) {
        this.backtime = backtime;
    }

    public int getSelecttime() {
        return selecttime;
    }

    public void setSelecttime(int selecttime) {
        this.selecttime = selecttime;
    }

    public int getOfftime() {
        return offtime;
    }

    public void setOfftime(int offtime) {
        this.offtime = offtime;
    }

    @Override
    public void add(Object o) {
        // Objects of other types are ignored; the language is left alone because the template
        // matches it with equals before calling add.
        if (o instanceof BigClipboardPingbackModel) {
            BigClipboardPingbackModel rh = (BigClipboardPingbackModel) o;
            this.showtime += rh.showtime;
            this.clicktime += rh.clicktime;
            this.parttime += rh.parttime;
            this.copytime += rh.copytime;
            this.backtime += rh.backtime;
            this.selecttime += rh.selecttime;
            this.offtime += rh.offtime;
        }
    }
}
