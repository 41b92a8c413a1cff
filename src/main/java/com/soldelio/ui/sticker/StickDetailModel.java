package com.soldelio.ui.sticker;

public class StickDetailModel {

    public String id;
    public String title;
    public int count;
    public String description;
    public String iconPath;

    /**
     * Hashing and toString use only id, so id must be set before either is called.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
