/*
 * Holds the row indices of ThemeAdapter's section headers, ad divider and category end, which its
 * binding and view type code compare positions against.
 */
package com.soldelio.ui.newsetting;

public class ThemeAdapter$Positions {
    public int categoryHeaderPos;
    public int dividerPos;
    public int secondHeaderPos;
    public int headerPos;
    public int categoryEndPos;
    final ThemeAdapter adapter;

    protected ThemeAdapter$Positions(ThemeAdapter adapter) {
        super();
        this.adapter = adapter;
        // -1 means there is no divider row
        this.dividerPos = -1;
    }
}
