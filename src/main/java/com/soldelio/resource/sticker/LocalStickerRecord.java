/*
 * Identifies a local sticker by group and file name; two records are equal only when both fields
 * are non-null and match.
 */
package com.soldelio.resource.sticker;

/**
 * 标识本地表情的信息
 */
public class LocalStickerRecord {

    /**
     * 表情所属的group
     */
    public final String group;

    /**
     * 表情的文件名
     */
    public final String name;

    public LocalStickerRecord(String group, String name) {
        this.group = group;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        boolean status = false;

        if ((null != o) && o instanceof LocalStickerRecord) {
            LocalStickerRecord v = (LocalStickerRecord) o;
            // A null group or name on this object yields false, even against a record holding the
            // same nulls.
            status = (null != this.group) && this.group.equals(v.group) &&
                    (null != this.name) && this.name.equals(v.name);
        }

        return status;
    }
}
