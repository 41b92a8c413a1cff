/*
 * Records one ad loader outcome: source, placement, a time value, a reason and a time tag. Unlike
 * the counting models, equality rests only on the time tag and add does nothing. As a result
 * JsonPingBackTemplate keeps a separate entry for each distinct positive tag and never accumulates
 * values.
 */
package com.soldelio.engine.pingbackmodels;

import com.soldelio.debug.SLog;

public class AdsLoaderResultModel extends JsonPingBackBaseModel {

    private String adsource = "";
    private String placeid = "";
    private long time = 0;
    private String reason = "";
    private long time_tag = 0;

    public long getTime_tag() {
        return time_tag;
    }

    public void setTime_tag(long time_tag) {
        this.time_tag = time_tag;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAdsource() {
        return adsource;
    }

    public void setAdsource(String adsource) {
        this.adsource = adsource;
    }

    public String getPlaceid() {
        return placeid;
    }

    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AdsLoaderResultModel) {
            AdsLoaderResultModel rh = (AdsLoaderResultModel) o;
            // A tag of zero or below never matches, so untagged results are always appended as new
            // entries instead of being treated as duplicates.
            if (rh.getTime_tag() <= 0) {
                return false;
            }
            return rh.getTime_tag() == getTime_tag();
        } else {
            return false;
        }
    }

    /**
     * Left empty: when a model with the same tag arrives, the stored entry keeps its first values
     * and the newcomer's values are not kept.
     */
    @Override
    public void add(Object o) {
    }

    @Override
    public String toString() {
        if (SLog.isLogEnabled()) {
            SLog.log("ads_pingback", "ads loader result info => ");
            SLog.log("ads_pingback", "\t\t\t source => " + getAdsource());
            SLog.log("ads_pingback", "\t\t\t place id=> " + getPlaceid());
            SLog.log("ads_pingback", "\t\t\t time tag=> " + getTime_tag());
            SLog.log("ads_pingback", "\t\t\t time=> " + getTime());
            SLog.log("ads_pingback", "\t\t\t reason=> " + getReason());
        }
        return super.toString();
    }
}
