package com.soldelio.skin2.model;

import java.io.Serializable;

/**
 * One downloadable skin of an online list. packageName holds the preview image address the grid
 * loads; id is the skin's key (the local file name and the name applied by SoldelioSkin).
 */
public class SkinViewItem extends SkinViewCollectionItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String themeId = "";
    public String name;
    public String downloadUrl;
    public String fallbackUrl;
    public String previewUrl;
    public String serverId;
    public String source = "";
    public String apkUrl;
    public int size;
    public String category;

    /** Names used by the suggestion list and the deep link; skinId and id stand for one key. */
    public String skinName;
    public String skinId;
    public String sourceUrl;

    public boolean isHot;
    public boolean supportAnim;
    public boolean supportKeyTone;
    public boolean supportTime;
    public boolean supportWallpaper;

    @Override
    public final String getId() {
        return id != null ? id : skinId;
    }

    @Override
    public final int getType() {
        return 1;
    }
}
