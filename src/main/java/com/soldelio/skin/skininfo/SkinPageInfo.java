package com.soldelio.skin.skininfo;

import java.util.List;

public class SkinPageInfo {
    public List skins; // List of SkinInfoModel
    /**
     * Read from total_page. skins is never null when built by ThemeListRequest.
     */
    public int totalPages;
}
