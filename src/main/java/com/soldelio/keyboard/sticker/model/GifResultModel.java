/*
 * Holds the JSON reply of a GIF search, which Gson maps through the @SerializedName keys: a
 * message, a numeric code, a token and a data block. The data block's list holds one GifModel per
 * GIF. SearchStorage reads that list, keeps it only when the token matches the keyword it last
 * asked for, and turns each GifModel into a SearchResultModel.
 */
package com.soldelio.keyboard.sticker.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GifResultModel {
    @SerializedName(value = "msg")
    private String msg;
    @SerializedName(value = "code")
    private int code;
    @SerializedName(value = "data")
    private GifResultData data;
    @SerializedName(value = "token")
    private String token;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public GifResultData getData() {
        return data;
    }

    public void setData(GifResultData data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * GIF Model
     */
    public static class GifResultData {
        @SerializedName(value = "list")
        public List<GifModel> list;

        /**
         * One GIF from the reply. The sizes start at -1 and the counts at 0, so a key missing from
         * the JSON leaves that default in place. Gson only writes the fields that the reply
         * contains.
         */
        public static class GifModel {
            @SerializedName(value = "purl")
            public String purl;
            @SerializedName(value = "id")
            public long id;
            @SerializedName(value = "width")
            public int width = -1;
            @SerializedName(value = "height")
            public int height = -1;
            @SerializedName(value = "listname")
            public String listName;
            @SerializedName(value = "page")
            private int page = 0;
            @SerializedName(value = "size")
            private int size = 0;
            @SerializedName(value = "pwidth")
            private int pwidth = -1;
            @SerializedName(value = "pheight")
            private int pheight = -1;
            @SerializedName(value = "psize")
            public int psize = 0;


            /**
             * Two models are equal when their ids match, whatever their URLs, sizes or listName.
             * Any object that is not a GifModel, null included, is unequal.
             */
            @Override
            public boolean equals(Object obj) {
                if (!(obj instanceof GifModel)) {
                    return false;
                }
                return this.id == ((GifModel) obj).id;
            }

            /**
             * Prints the listName and the id, for example "cat 42". SearchStorage's debug logs
             * print lists of these.
             */
            @Override
            public String toString() {
                return listName + " " + id;
            }
        }

    }
}
