/*
 * Fields that fastjson fills by name from the language configuration JSON.
 */
package com.soldelio.multilingual.langConfig;

public class KeyConfDef {
    public int version;
    public String[] exception;
    public int value;
    public int entrytest;
    public int entryicon;
    public int hotfix;
    public int fb_banner;
}
