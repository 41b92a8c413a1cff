package com.soldelio.skin.skinssfloader;

/**
 * A STICKER token equals another token only if its type is also STICKER and its id matches.
 */
public class StickerToken extends Token {
    @Override
    public final String getType() {
        return "STICKER";
    }

}
