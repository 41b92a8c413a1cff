package com.soldelio.keyboard.sticker.model;

/**
 * Switch of the GIF/sticker suggestion popup, from the search config server
 * (search_config.json): {"open":true}. updateTime is set locally when the config arrives, so a
 * config older than a day is fetched again.
 */
public class SearchConfig {
    private boolean open;
    private long updateTime;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "SearchConfig{open=" + open + ", updateTime=" + updateTime + "}";
    }
}
