/*
 * Counts hot word get, show and click events, keyed by the hot word's name. JsonPingBackTemplate
 * merges entries whose names match, and add sums the three counters into the stored one.
 */
package com.soldelio.engine.pingbackmodels;

public class GPHotWordsStaticModel extends JsonPingBackBaseModel {

    /**
     * Not part of equals, so a merged entry keeps the adsource it was first stored with.
     */
    private String adsource = "";
    private String name = "";
    /**
     * 获取热词
     */
    private int get;
    /**
     * 点击热词
     */
    private int click;
    private int show;


    public String getAdsource() {
        return adsource;
    }

    public void setAdsource(String adsource) {
        this.adsource = adsource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGet() {
        return get;
    }

    public void setGet(int get) {
        this.get = get;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GPHotWordsStaticModel) {
            GPHotWordsStaticModel rh = (GPHotWordsStaticModel) o;
            // Name alone decides equality; two reports with the same name but different adsource
            // values merge into one.
            return name.equals(rh.name);
        } else {
            return false;
        }
    }

    @Override
    public void add(Object o) {
        if (o instanceof GPHotWordsStaticModel) {
            GPHotWordsStaticModel rh = (GPHotWordsStaticModel) o;
            get += rh.get;
            click += rh.click;
            show += rh.show;
        }
    }
}
