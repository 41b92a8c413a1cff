package com.soldelio.skin.skinssfloader;

/**
 * A STICKER token equals another token only if its type is also STICKER and its id matches.
 */
public class StickerToken extends Token {
    @Override
    public final String getType() {
        return "STICKER";
    }

    /** A token for the sticker pack with this id (its name in the sticker list). */
    public static StickerToken create(String id) {
        StickerToken token = new StickerToken();
        token.id = id;
        return token;
    }

    /** Same as create. */
    public static StickerToken of(String id) {
        return create(id);
    }

}
