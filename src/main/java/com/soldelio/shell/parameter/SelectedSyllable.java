/*
 * Holds four values set once by the constructor and read by native code through the getters; dump
 * renders them as indented text.
 */
package com.soldelio.shell.parameter;

import com.soldelio.shell.annotations.CalledByNative;
import com.soldelio.shell.annotations.JNINamespace;

@JNINamespace
public class SelectedSyllable {
    private int index;
    private String language;
    private int eid;
    private int token;

    /**
     * The argument order is token, index, eid, language; the first three are all int, so a call
     * with swapped arguments still compiles and mixes them up.
     */
    public SelectedSyllable(final int token, final int index, final int eid,
                            final String language){
        this.index = index;
        this.language = language;
        this.eid = eid;
        this.token = token;
    }

    @CalledByNative
    public int getIndex() {
        return index;
    }

    @CalledByNative
    public String getLanguage() {
        return language;
    }

    @CalledByNative
    public int getEid() {
        return eid;
    }

    @CalledByNative
    public int getToken() {
        return token;
    }

    /**
     * Writes each field on its own tab-indented line between braces, in the order index, language,
     * eid, token.
     */
    public String dump(){
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        sb.append("\tindex").append(" = ").append(index).append("\n");
        sb.append("\tlanguage").append(" = ").append(language).append("\n");
        sb.append("\teid").append(" = ").append(eid).append("\n");
        sb.append("\ttoken").append(" = ").append(token).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
