package com.soldelio.keyboard.sticker.model.hots;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Content of update_times.json: a format version and the last fetch time per key.
 */
public class WordsUpdateModel {
    private int version;
    private Map<String, UpdateModel> modelMap = new ConcurrentHashMap<>();

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Map<String, UpdateModel> getModelMap() {
        return modelMap;
    }

    public void setModelMap(Map<String, UpdateModel> modelMap) {
        this.modelMap = modelMap;
    }
}
