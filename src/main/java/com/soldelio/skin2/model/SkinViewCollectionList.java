/*
 * An always expandable collection entry that keeps its own list of the given children, stores the
 * given title as its subtitle and holds a label and count.
 */
package com.soldelio.skin2.model;

import java.util.ArrayList;
import java.util.List;

public class SkinViewCollectionList extends SkinViewCollectionItem {
    public final List<SkinViewEntity> children = new ArrayList<>();
    private final String label;
    private final int count;

    public SkinViewCollectionList(String title, List<SkinViewCollectionItem> children, String label, int count) {
        this.subtitle = title;
        this.children.addAll(children);
        this.label = label;
        this.count = count;
    }

    @Override
    public final boolean isExpandable() {
        return true;
    }
}
