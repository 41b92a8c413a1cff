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

    /*
     * Fields of a GIF list entry of the GIF server (GifRequestHelper.parseGifModels):
     * {"id":1,"url":"..","size":1234,"purl":"..","psize":456,"width":200,"height":150,
     *  "pwidth":100,"pheight":75,"type":"gif","from":"server"}.
     */
    /** The id the server gave, 0 when the id was made locally. */
    public long   serverId;
    /** Size of the GIF in bytes. */
    public int    size;
    /** The smaller preview shown in the lists. */
    public String previewUrl;
    public int    previewWidth;
    public int    previewHeight;
    public int    previewSize;
    /** The list page the GIF came with (1 first). */
    public int    page;
    /** The file type ("gif", "mp4" ...). */
    public String type;
    /** Where the server got the GIF. */
    public String from;
    /** The category or search word of the list it came with, and its hash. */
    public String category;
    public int    categoryHash;
    /** True on the last page of its list. */
    public boolean endFlag;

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
