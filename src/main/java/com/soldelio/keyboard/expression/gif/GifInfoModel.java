package com.soldelio.keyboard.expression.gif;

public class GifInfoModel {
    public long id;
    /**
     * GifSender registers a share only when this is non-zero and source equals "tenor", ignoring
     * case.
     */
    public long tenorId;
    public String title;
    public String thumbnailUrl;
    public String name;
    public int    format;
    public String source;
    public String url;                  // The URL to the GIF
    public boolean favorite;
    public int width = -1;
    public int height = -1;
    public int    viewCount   = 0;
    public int    downloadCount = 0;
    public int    rank = -1;
    public int    position = -1;
    public int    flags = 0;

    /**
     * Equality uses id alone. A null argument throws NullPointerException, and any other type
     * throws ClassCastException.
     */
    @Override
    public boolean equals(Object o) {
        GifInfoModel other = (GifInfoModel) o;
        return this.id == other.id;
    }

    @Override
    public String toString() {
        return name + " " + id;
    }
}
