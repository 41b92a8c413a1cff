package com.soldelio.dictionary;

/**
 * Equality compares names ignoring case; version is not considered.
 */
public class PatchDictModel {
    private int version = 1;
    private String name;

    @Override
    public boolean equals(Object o) {
        PatchDictModel model = (PatchDictModel) o;
        return name.equalsIgnoreCase(model.name);
    }
}
