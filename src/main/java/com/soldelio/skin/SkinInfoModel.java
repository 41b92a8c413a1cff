package com.soldelio.skin;

import java.io.Serializable;
import java.util.Date;

/**
 * One legacy (.ssf) theme: a built-in one in assets, a downloaded one in the theme directory, or
 * an entry of an online list. Two models are the same theme when their ids match.
 */
public class SkinInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String localId;
    public String name;
    public String key;
    public String title;
    public String author;
    /** "0" built-in, "1" downloaded, "2" custom. */
    public String type;
    public String origin;
    /** Where the theme came from: "2" marks one made in the custom editor. */
    public String source;
    public String status;
    public boolean featured;
    public boolean builtIn;
    public boolean removable;
    public boolean keyTheme;
    public String extraKey;
    public String fontStyle;
    public String ssfPath;
    public String filePath;
    public String previewPath;
    public String imagePath;
    public String dirPath;
    public String themePath;
    public String previewUrl;
    public String downloadUrl;
    public String ssfUrl;
    public String thumbnailUrl;
    public String shareUrl;
    public String themeType;
    public long fileSize;
    public Date lastModified;
    public Date date;

    /** Names the suggestion list uses for id and name. */
    public String skinId;
    public String skinName;

    public boolean isHot;
    public boolean supportsAnim;
    public boolean supportsKeytone;
    public boolean showAnimation;
    public boolean showNewBadge;
    public boolean showDownBadge;
    public boolean showSelectedBadge;
    public boolean showCorner;
    /** Thumbnail image of the theme card. */
    public String thumbnail;

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    /** The package size as the lists give it (bytes, as text); unreadable text keeps 0. */
    public void setFileSize(String size) {
        try {
            fileSize = size == null ? 0 : Long.parseLong(size.trim());
        } catch (NumberFormatException e) {
            fileSize = 0;
        }
    }

    public String getFontStyle() {
        return fontStyle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SkinInfoModel)) {
            return false;
        }
        SkinInfoModel other = (SkinInfoModel) o;
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SkinInfoModel{id=" + id + ", localId=" + localId + ", name=" + name + ", type=" + type + "}";
    }
}
