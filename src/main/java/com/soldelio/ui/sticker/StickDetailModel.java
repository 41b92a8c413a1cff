package com.soldelio.ui.sticker;

public class StickDetailModel {

    public String id;
    public String title;
    public int count;
    public String description;
    public String iconPath;
    /** Base and backup address the preview image paths are relative to. */
    public String baseResUrl;
    public String bakResUrl;
    /** Sort weight of the preview. */
    public int weight;
    /** Preview image path, relative to baseResUrl. */
    public String image;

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
