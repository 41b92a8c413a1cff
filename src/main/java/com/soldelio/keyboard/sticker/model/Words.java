package com.soldelio.keyboard.sticker.model;

/**
 * One word of the sticker-select config: typing the word suggests the sticker file of a local
 * pack. stickerName is the pack (directory) name, filled from the enclosing Stickers entry.
 */
public class Words {
    private String word;
    private String file;
    private String stickerName;

    public String getWord() {
        return word == null ? "" : word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getFile() {
        return file == null ? "" : file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getStickerName() {
        return stickerName == null ? "" : stickerName;
    }

    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }

    @Override
    public String toString() {
        return "Words{" + word + " -> " + stickerName + "/" + file + "}";
    }
}
