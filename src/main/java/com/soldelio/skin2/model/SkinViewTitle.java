package com.soldelio.skin2.model;

/**
 * Expandable header row. Its public fields keep their defaults until callers assign them.
 */
public class SkinViewTitle extends SkinViewCollectionItem {
    public String caption;
    public String heading;
    public int count;
    public boolean expanded;
    /** Id of the category the title's "more" entry opens; empty when it has none. */
    public String moreLink;

    @Override
    public final boolean isExpandable() {
        return true;
    }
}
