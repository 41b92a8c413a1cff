package com.soldelio.ui.skinui.custom;

import java.io.Serializable;

    /**
     * Identifies a theme being edited. When set, export removes the old local theme by folder and
     * id.
     */
    public class CustomSkinActivity$EditThemeInfo implements Serializable {
    public String folder;
    public String id;
    public String name;
    public String author;
}
