/*
 * Describes one search request, identified by a token, with its search time, network state and a
 * list of download times. Equality compares tokens ignoring case, and add does nothing. As a
 * result JsonPingBackTemplate keeps the first model for each token and ignores later models with
 * the same token.
 */
package com.soldelio.engine.pingbackmodels;

import java.util.ArrayList;
import java.util.List;

public class SearchNetWorkModel extends JsonPingBackBaseModel {
    // 搜索请求id
    protected String token = "";
    // 搜索时间
    private long searchTime = 0;
    // 网络状态
    private String netWork = "";
    //下载时间
    private List<Long> downloadTimes = new ArrayList<>();

    public SearchNetWorkModel() {

    }


    /**
     * Stores the given list itself, so later addDownloadTime calls append to the caller's list.
     */
    public SearchNetWorkModel(String token, long searchTime, String netWork, List<Long> downloadTimes) {
        this.token = token;
        this.searchTime = searchTime;
        this.netWork = netWork;
        this.downloadTimes = downloadTimes;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public String getNetWork() {
        return netWork;
    }

    public void setNetWork(String netWork) {
        this.netWork = netWork;
    }

    public List<Long> getDownloadTimes() {
        return downloadTimes;
    }

    public void setDownloadTimes(List<Long> downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public void addDownloadTime(Long time) {
        // Recreates the list when it has been set to null, so appending does not fail on a null
        // list.
        if (downloadTimes == null) {
            downloadTimes = new ArrayList<>();
        }
        downloadTimes.add(time);
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof  SearchNetWorkModel) {
            return token.equalsIgnoreCase(((SearchNetWorkModel)o).token);
        }
        return false;
    }

    @Override
    public void add(Object o) {

    }
}
