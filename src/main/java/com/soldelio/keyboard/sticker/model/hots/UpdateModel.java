package com.soldelio.keyboard.sticker.model.hots;

/**
 * When the hot words of one key (a language) were last fetched.
 */
public class UpdateModel {
    private String key;
    private long updateTime;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
