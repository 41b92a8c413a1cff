package com.soldelio.service.access;

import java.util.List;

/**
 * One smart reply entry: the message text it answers (key, lowercased and trimmed) and the
 * replies offered for it (values).
 */
public class AccessResultModel {
    public String key;
    public List<String> values;

    public AccessResultModel() {
    }

    public AccessResultModel(String key, List<String> values) {
        this.key = key;
        this.values = values;
    }
}
