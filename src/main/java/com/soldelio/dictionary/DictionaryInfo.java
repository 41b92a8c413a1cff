package com.soldelio.dictionary;

public class DictionaryInfo {
    public String tag;
    public int count;
    public String md5;

    public DictionaryInfo(String tag, int count, String md5) {
        this.tag = tag;
        this.count = count;
        this.md5 = md5;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DictionaryInfo) {
            DictionaryInfo info = (DictionaryInfo) o;
            return md5.equals(info.md5) && tag.equals(info.tag) && count == info.count;
        }

        return false;
    }
}
