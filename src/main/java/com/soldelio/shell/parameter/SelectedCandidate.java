/*
 * Holds five values set once by the constructor and read by native code through the getters; dump
 * renders them as indented text.
 */
package com.soldelio.shell.parameter;

import com.soldelio.shell.annotations.CalledByNative;
import com.soldelio.shell.annotations.JNINamespace;

@JNINamespace
public class SelectedCandidate {
    private int index;
    private String language;
    private int eid;
    private int position;
    private int token;

    /**
     * The argument order is token, index, eid, language, position, which differs from the field
     * order. index, eid, token and position are all int, so a call with swapped arguments still
     * compiles and mixes them up.
     */
    public SelectedCandidate(final int token, final int index, final int eid,
                             final String language, final int position) {
        this.index = index;
        this.language = language;
        this.eid = eid;
        this.token = token;
        this.position = position;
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

    @CalledByNative
    public int getPosition() {
        return position;
    }

    /**
     * Writes each field on its own tab-indented line between braces, in the order index, language,
     * eid, token, position; a null language prints as null.
     */
    public String dump(){
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        sb.append("\tindex").append(" = ").append(index).append("\n");
        sb.append("\tlanguage").append(" = ").append(language).append("\n");
        sb.append("\teid").append(" = ").append(eid).append("\n");
        sb.append("\ttoken").append(" = ").append(token).append("\n");
        sb.append("\tposition").append(" = ").append(position).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
