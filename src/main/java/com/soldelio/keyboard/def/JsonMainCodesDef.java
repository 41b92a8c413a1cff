/*
 * Main keyboard layout as parsed data: version, symbol placements, per-row key maps, row counts
 * and multi-code entries.
 */
package com.soldelio.keyboard.def;

public class JsonMainCodesDef {//主键盘构建
    public int version;//版本
    public JsonMainCodesDef$Symbol symbols[]; //符号
    public JsonMainCodesDef$KeyMap[][] maps;
    public int[] linecnt;
    public int deva;
    public JsonMainCodesDef$MultiCodes[] multi_codes;
    public int shift;
}
