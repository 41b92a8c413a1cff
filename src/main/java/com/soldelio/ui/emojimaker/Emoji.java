package com.soldelio.ui.emojimaker;

/**
 * One online emoji-maker item of an {@link EmojiList} (parsed from the list's JSON): its id, its
 * place in the list, and the preview and full image paths relative to the list's baseResUrl.
 */
public class Emoji {

    private int id;
    private int position;
    private String preview;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "Emoji{" + id + ", " + position + ", " + preview + ", " + path + "}";
    }
}
