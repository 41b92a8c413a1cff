/*
 * Serializable record of a dictionary's tag, version (held in count) and md5, with token, version
 * and checksum copied from these at construction.
 */
package com.soldelio.dictionary;

public class DictionaryInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public String tag;
    /** The dictionary version. */
    public int count;
    public String md5;
    /** The same values under the names other callers use: token = tag, version = count, checksum = md5. */
    public String token;
    public int version;
    public String checksum;

    public DictionaryInfo(String tag, int count, String md5) {
        this.tag = tag;
        this.count = count;
        this.md5 = md5;
        this.token = tag;
        this.version = count;
        this.checksum = md5;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DictionaryInfo) {
            DictionaryInfo info = (DictionaryInfo) o;
            // Equality and hashCode use md5, tag and count only. The public alias fields are
            // ignored, and a later assignment to them does not change the originals.
            return md5.equals(info.md5) && tag.equals(info.tag) && count == info.count;
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = md5 != null ? md5.hashCode() : 0;
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        result = 31 * result + count;
        return result;
    }
}
