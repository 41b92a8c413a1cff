package com.soldelio.skin2.model;

/**
 * One row of an online skin grid: a skin, a title, a collection or an ad slot. Subclasses
 * override the getters they carry; the rest answer empty.
 */
public abstract class SkinViewEntity {

    public String getId() {
        return null;
    }

    public int getType() {
        return 0;
    }

    public String getTitle() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    public boolean isExpandable() {
        return false;
    }

    /** Image of a collection entry (its address is kept as the package name). */
    public String getIconPath() {
        return getPackageName();
    }

    /** Rows that take the grid's full width: titles, collections and ads. */
    public boolean isFullSpan() {
        return isExpandable();
    }
}
