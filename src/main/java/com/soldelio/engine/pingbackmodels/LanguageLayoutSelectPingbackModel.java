/*
 * Tracks, per language, how often the layout choice was clicked and how often a layout was set,
 * together with a log of each old-to-new layout change. The static factories build one-event
 * models. JsonPingBackTemplate merges them by language through add, which sums both counters and
 * appends the incoming change records.
 */
package com.soldelio.engine.pingbackmodels;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageLayoutSelectPingbackModel extends JsonPingBackBaseModel {

    private String lan = "";

    //clickCount
    private int clickCount;

    //setting time
    private int settingCount;

    //setting log
    private List<LanguageSelectContent> settingsLog = new ArrayList<>();

    public LanguageLayoutSelectPingbackModel() {

    }

    public LanguageLayoutSelectPingbackModel(String lan) {
        this.lan = lan;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getSettingCount() {
        return settingCount;
    }

    public void setSettingCount(int settingCount) {
        this.settingCount = settingCount;
    }

    /**
     * Returns the live list, so changes made through it alter this model's log.
     */
    public List<LanguageSelectContent> getSettingsLog() {
        return settingsLog;
    }

    public void setSettingsLog(List<LanguageSelectContent> settingsLog) {
        this.settingsLog = settingsLog;
    }

    public static LanguageLayoutSelectPingbackModel createClickModel(String lan) {
        LanguageLayoutSelectPingbackModel model = new LanguageLayoutSelectPingbackModel(lan);
        model.clickCount = 1;
        return model;
    }

    /**
     * Records one change: settingCount is 1 and the log holds a single LanguageSelectContent with
     * the layout before and after.
     */
    public static LanguageLayoutSelectPingbackModel createSelectModel(String lan, String layoutOld, String layoutNew) {
        LanguageLayoutSelectPingbackModel model = new LanguageLayoutSelectPingbackModel(lan);
        model.settingCount = 1;
        LanguageSelectContent content = new LanguageSelectContent();
        content.layoutOld = layoutOld;
        content.layoutNew = layoutNew;
        model.settingsLog.add(content);
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LanguageLayoutSelectPingbackModel) {
            LanguageLayoutSelectPingbackModel rh = (LanguageLayoutSelectPingbackModel) o;
            // TextUtils.equals matches two null languages as well as equal strings.
            return TextUtils.equals(rh.lan, this.lan);
        }
        return false;
    }

    @Override
    public void add(Object o) {
        if (o instanceof LanguageLayoutSelectPingbackModel) {
            LanguageLayoutSelectPingbackModel rh = (LanguageLayoutSelectPingbackModel) o;
            this.clickCount += rh.clickCount;
            this.settingCount += rh.settingCount;
            // The log only grows: after three select reports for a language are merged,
            // settingCount is 3 and the log holds three entries in merge order.
            this.settingsLog.addAll(rh.settingsLog);
        }
    }
}
