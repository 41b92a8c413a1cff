/*
 * One search hit, either a GIF from the server or a local sticker file. It is built by filling the
 * public fields of Builder and calling build. The constructor copies all eight Builder fields, so
 * changing the Builder afterwards does not reach a model that is already built.
 */
package com.soldelio.keyboard.sticker.model;

public class SearchResultModel {
    public String url;
    public int width;
    public int height;
    public String keyword;
    private int type;
    public String source;
    public long id;
    public long psize;

    public SearchResultModel(Builder builder) {

        this.height = builder.height;
        this.width = builder.width;
        this.keyword = builder.keyword;
        this.type = builder.type;
        this.url = builder.url;
        this.source = builder.source;
        this.id = builder.id;
        this.psize = builder.psize;
    }

    public static class Builder {
        public String url;
        public int width;
        public int height;
        public String keyword;
        public int type;
        public String source;
        public long id;
        public long psize;

        public final SearchResultModel build() {
            return new SearchResultModel(this);
        }
    }

}
