package com.soldelio.skin.skinssfloader;

/**
 * A DICT token equals another token only if its type is also DICT and its id matches.
 */
public class DictToken extends Token {
    @Override
    public final String getType() {
        return "DICT";
    }

    /** A token for the dictionary with this id. */
    public static DictToken create(String id) {
        DictToken token = new DictToken();
        token.id = id;
        return token;
    }
}
