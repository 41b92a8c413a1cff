package com.soldelio.multilingual;

import java.io.Serializable;

/**
 * One keyboard layout of a language in the language list XML: its name (e.g. "QWERTY"), the
 * resource id of its layout file and the script code it types (e.g. "Latn").
 */
public class KeyboardLayout implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String name;
    public final String rid;
    public final String script;

    public KeyboardLayout(String name, String rid, String script) {
        this.name = name;
        this.rid = rid;
        this.script = script;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyboardLayout)) {
            return false;
        }
        KeyboardLayout other = (KeyboardLayout) o;
        return name.equals(other.name) && rid.equals(other.rid)
                && (script == null ? other.script == null : script.equals(other.script));
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + rid.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
