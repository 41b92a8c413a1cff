/*
 * Holds one theme's banner: its size, icon and target links, theme id and show time, with checks
 * that tell when default values apply instead.
 */
package com.soldelio.keyboard.banner;

import android.text.TextUtils;

/**
 * @Desc: This class to define banner info of a theme.
 */
public class BannerInfo {

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    private int width;
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private int height;
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    private String iconUrl = "";
    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    private String targetUrl = "";

    public String getThemeID() {
        return themeID;
    }

    public void setThemeID(String themeID) {
        this.themeID = themeID;
    }

    private String themeID = "";

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    private long showTime = 0;

    /**
     * A null or empty theme id counts as default, as does the one fixed id, compared without
     * regard to case.
     */
    public boolean isDefault() {
        return themeID == null || themeID.isEmpty() || themeID.equalsIgnoreCase("888888888");
    }

    /**
     * Null, empty or the word default in any case means the default icon is used.
     */
    public boolean useDefaultIcon() {
        return iconUrl == null || iconUrl.isEmpty() || iconUrl.equalsIgnoreCase("default");
    }
    /**
     * Besides null, empty or the word default, any target that does not contain "http" anywhere
     * also counts as default.
     */
    public boolean useDefaultUri() {
        return targetUrl == null || targetUrl.isEmpty() || targetUrl.equalsIgnoreCase("default") || !targetUrl.contains("http");
    }

    @Override
    public boolean equals (Object o) {
        boolean flag = false;
        if(null == o || !(o instanceof BannerInfo)) {
            return flag;
        }
        BannerInfo bi = (BannerInfo)o;
        // Equality needs this banner's theme id and the other banner's target url to be non-empty;
        // then both theme ids and both target urls must match ignoring case. A banner with an
        // empty theme id is never equal to anything.
        if(!TextUtils.isEmpty(themeID) && !TextUtils.isEmpty(bi.targetUrl)) {
             flag = themeID.equalsIgnoreCase(bi.getThemeID()) && bi.targetUrl.equalsIgnoreCase(targetUrl);
        }
        return flag;
    }
}
