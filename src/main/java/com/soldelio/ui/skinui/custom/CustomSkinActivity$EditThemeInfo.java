package com.soldelio.ui.skinui.custom;

import java.io.File;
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

    /* The local list fills these: the theme's id, its package file name and paths. */
    public String skinId;
    public String fileName;
    public String previewPath;
    public String filePath;

    /** The theme's id (skinId when the local list set it). */
    public final String getId() {
        return skinId != null ? skinId : id;
    }

    /** The directory holding the theme's package. */
    public final String getFolder() {
        if (folder != null) {
            return folder;
        }
        File f = getPackageFile();
        return f == null ? null : f.getParent();
    }

    /** The theme's .ssf package, or null. */
    public final File getPackageFile() {
        if (filePath != null) {
            return new File(filePath);
        }
        if (folder != null && fileName != null) {
            return new File(folder, fileName);
        }
        return null;
    }
}
