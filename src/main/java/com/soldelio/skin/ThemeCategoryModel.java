package com.soldelio.skin;

import java.io.Serializable;

/**
 * One online theme category of the legacy lists (getthemecatelist): its id, title and icon.
 */
public class ThemeCategoryModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String categoryId;
    public String title;
    /** Same text as title; list code reads name. */
    public String name;
    public String iconUrl;
    /** Same address as iconUrl; list code reads thumbnailUrl. */
    public String thumbnailUrl;
    /** The category's theme-list address. */
    public String downloadUrl;

    @Override
    public String toString() {
        return "ThemeCategoryModel{" + categoryId + ", " + title + "}";
    }
}
