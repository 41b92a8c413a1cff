/*
 * Holds one local sticker category: its enabled flag, title, id, thumbnail address and sticker
 * list. The constructor derives an id hash once, and equality compares a subset of the fields.
 */
package com.soldelio.resource.sticker;

import com.soldelio.utilities.HashUtils;

import java.util.List;

public class LocalStickerCategory {
    /** 本category是否启用 */
    public final boolean enabled;

    /** 分类的标题 */
    public final String title;

    /** category的ID */
    public final String id;

    /** category的ID的hash值 */
    public final int idHash;

    /** 分类页显示的thumbnail */
    public final String thumbnailUrl;

    /** 该category下的所有sticker */
    public final List stickers;

    /**
     构造函数

     @param enabled 是否启用
     @param title 标题
     @param id ID
     @param url 分类页显示的thumbnail地址
     @param stickers 该category下的所有sticker
     */
    public LocalStickerCategory(final boolean enabled, final String title,
                                final String id, final String url, final List stickers) {
        this.enabled = enabled;
        this.title = title;
        this.id = id;
        this.thumbnailUrl = url;
        this.stickers = stickers;
        // Derived from id after the other fields are set; equals never consults it.
        idHash = HashUtils.hash(id);
    }

    @Override
    public boolean equals(Object o) {
        boolean status = false;
        if ((null != o) && o instanceof LocalStickerCategory) {
            LocalStickerCategory v = (LocalStickerCategory) o;
            // Requires a non-null, equal id and thumbnailUrl, the same enabled flag and the very
            // same stickers list instance (reference comparison, not contents); title and idHash
            // are ignored. A null id or thumbnailUrl on this object gives false.
            status = (null != this.id) &&
                    this.id.equals(v.id) &&
                    (this.enabled == v.enabled) &&
                    (null != this.thumbnailUrl) &&
                    this.thumbnailUrl.equals(v.thumbnailUrl) &&
                    (this.stickers == v.stickers);
        }
        return status;
    }
}
