/*
 * Tallies emoji search activity per language: a search count, two show counters and four send
 * counters. Instances merge through JsonPingBackTemplate. They are matched by language in equals
 * and summed field by field in add, which also writes the running totals to the extra log when
 * that log is enabled. PREF_NAME and PREF_KEY are public constants for callers that store or label
 * this report.
 */
package com.soldelio.engine.pingbackmodels;

import android.text.TextUtils;

import com.soldelio.debug.SLog;

public class EmojiSearchReportModel extends JsonPingBackBaseModel {
    public static final String PREF_NAME = "emoji_search_report";
    public static final String PREF_KEY = "&b324=";
    private int searchCount;
    private int showTime_0;
    private int showTime_1;
    private int sendTime_0;
    private int sendTime_1;
    private int sendTime_2;
    private int sendTime_3;
    /**
     * Merge key with no default, so it starts as null; TextUtils.equals treats two null languages
     * as equal.
     */
    private String lan ;

    public int getSearchCount() {
        return searchCount;
    }

    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }

    public int getShowTime_0() {
        return showTime_0;
    }

    public void setShowTime_0(int showTime_0) {
        this.showTime_0 = showTime_0;
    }

    public int getShowTime_1() {
        return showTime_1;
    }

    public void setShowTime_1(int showTime_1) {
        this.showTime_1 = showTime_1;
    }

    public int getSendTime_0() {
        return sendTime_0;
    }

    public void setSendTime_0(int sendTime_0) {
        this.sendTime_0 = sendTime_0;
    }

    public int getSendTime_1() {
        return sendTime_1;
    }

    public void setSendTime_1(int sendTime_1) {
        this.sendTime_1 = sendTime_1;
    }

    public int getSendTime_2() {
        return sendTime_2;
    }

    public void setSendTime_2(int sendTime_2) {
        this.sendTime_2 = sendTime_2;
    }

    public int getSendTime_3() {
        return sendTime_3;
    }

    public void setSendTime_3(int sendTime_3) {
        this.sendTime_3 = sendTime_3;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    @Override
    public void add(Object o) {
        // The argument is summed only if it is this type; any other object leaves the counters as
        // they are but still reaches the log line below.
        if (o instanceof EmojiSearchReportModel) {
            EmojiSearchReportModel model = (EmojiSearchReportModel)o;
            searchCount += model.searchCount;
            showTime_0 += model.showTime_0;
            showTime_1 += model.showTime_1;
            sendTime_0 += model.sendTime_0;
            sendTime_1 += model.sendTime_1;
            sendTime_2 += model.sendTime_2;
            sendTime_3 += model.sendTime_3;
        }
        // Logs the totals after the merge; for example, a searchCount of 2 plus 3 shows as
        // searchCount 5.
        if (SLog.isExtraLogEnabled()) SLog.logExtra("Pingback_EmojiSearch", "searchCount " + searchCount + " show_0 " + showTime_0 + " show_1 " +
                showTime_1 + " send_0 " + sendTime_0 + " send_1 " + sendTime_1 + " send_2 " + sendTime_2 +" send_3 " + sendTime_3);
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof EmojiSearchReportModel) {
            EmojiSearchReportModel model = (EmojiSearchReportModel)o;
            // Only the language decides equality; the counter values play no part.
            return TextUtils.equals(lan, model.lan);
        }
        return false;
    }
}
