/*
 * One key code and its extension codes; JsonCharsMap indexes these by keycode.
 */
package com.soldelio.keyboard.def;

public class JsonKeysDef {
    public int keycode;//键码
    public int[] extendCodes;//扩展码
}
