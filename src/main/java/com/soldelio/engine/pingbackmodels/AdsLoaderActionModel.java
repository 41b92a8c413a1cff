/*
 * Counts ad loader events (request, get, show, click) for one ad source and placement. Two
 * instances are equal when both adsource and placeid match. add sums the four counters of a
 * matching instance into this one, which is how JsonPingBackTemplate folds repeated reports into a
 * single entry. toString writes the fields to the ads_pingback log only when logging is enabled.
 */
package com.soldelio.engine.pingbackmodels;

import com.soldelio.debug.SLog;

public class AdsLoaderActionModel extends JsonPingBackBaseModel {

    /**
     * Together with placeid this forms the merge key used by equals; both start as empty strings.
     */
    private String adsource = "";
    private String placeid = "";
    private int request;
    private int get;
    private int show;
    private int click;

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

    public int getRequest() {
        return request;
    }

    public void setRequest(int request) {
        this.request = request;
    }

    public int getGet() {
        return get;
    }

    public void setGet(int get) {
        this.get = get;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AdsLoaderActionModel) {
            AdsLoaderActionModel rh = (AdsLoaderActionModel) o;
            return adsource.equals(rh.adsource) && placeid.equals(rh.placeid);
        } else {
            return false;
        }
    }

    @Override
    public void add(Object o) {
        // Objects of other types are ignored; for example request 1, show 1 added to request 2,
        // show 0 gives request 3, show 1.
        if (o instanceof AdsLoaderActionModel) {
            AdsLoaderActionModel rh = (AdsLoaderActionModel) o;
            get += rh.get;
            show += rh.show;
            click += rh.click;
            request += rh.request;
        }
    }

    @Override
    public String toString() {
        if (SLog.isLogEnabled()) {
            SLog.log("ads_pingback", "ads loader action info => ");
            SLog.log("ads_pingback", "\t\t\t source => " + getAdsource());
            SLog.log("ads_pingback", "\t\t\t place id=> " + getPlaceid());
            SLog.log("ads_pingback", "\t\t\t get=> " + getGet());
            SLog.log("ads_pingback", "\t\t\t show=> " + getShow());
            SLog.log("ads_pingback", "\t\t\t request=> " + getRequest());
            SLog.log("ads_pingback", "\t\t\t click=> " + getClick());
        }
        // The returned string is the inherited one, so the field values appear only in the log and
        // not in the result.
        return super.toString();
    }
}
