/*
 * Emoji entry holding an int id and its int code sequence.
 */
package com.soldelio.keyboard.def;

public class JsonEmojiDef {
    public int id;
    public int[] code; //码
}
