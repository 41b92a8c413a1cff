/*
 * Accumulates search usage totals: words, search, show and send counts, gif and search data usage,
 * plus the last network state. Its setters for numeric fields add to the current value rather than
 * replace it. equals accepts any non-null object, so JsonPingBackTemplate merges every report into
 * one entry, whose add sums the numeric fields.
 */
package com.soldelio.engine.pingbackmodels;

public class SearchUsageModel extends JsonPingBackBaseModel {

    private int words;
    private int searchtime;
    private int showtime;
    private int sendtime;
    private long gifdatausage;
    private String network;
    private long searchdatausage;

    public int getWords() {
        return this.words;
    }

    /**
     * Adds rather than assigns: setWords(2) then setWords(3) leaves words at 5.
     */
    public void setWords(int words) {
        this.words += words;
    }

    public long getSearchTime() {
        return this.searchtime;
    }

    public void setSearchTime(int time) {
        this.searchtime += time;
    }

    public int getShowTime() {
        return this.showtime;
    }

    public void setShowTime(int time) {
        this.showtime += time;
    }

    public int getSendTime() {
        return this.sendtime;
    }

    public void setSendTime(int time) {
        this.sendtime += time;
    }

    public long getGifDataUsage() {
        return this.gifdatausage;
    }

    public void setGifDataUsage(long gifdatausage) {
        this.gifdatausage += gifdatausage;
    }

    public String getNetWork() {
        return network;
    }

    public void setNetWork(String network) {
        this.network = network;
    }

    public long getSearchdatausage() {
        return searchdatausage;
    }

    public void setSearchdatausage(long searchdatausage) {
        this.searchdatausage += searchdatausage;
    }

    public void clear() {
        words = 0;
        searchtime = 0;
        showtime = 0;
        sendtime = 0;
        gifdatausage = 0;
        searchdatausage = 0;
        network = "";
    }

    /**
     * The network value is not merged; the receiving entry keeps its own.
     */
    @Override
    public void add(Object o) {
        if (o instanceof SearchUsageModel) {
            SearchUsageModel rh = (SearchUsageModel) o;
            this.words += rh.words;
            this.searchtime += rh. searchtime;
            this.showtime += rh.showtime;
            this.sendtime += rh.sendtime;
            this.gifdatausage += rh.gifdatausage;
            this.searchdatausage += rh.searchdatausage;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Any non-null argument counts as equal, whatever its type or values.
        if (o != null ) {
            return true;
        }
        return false;
    }
}
