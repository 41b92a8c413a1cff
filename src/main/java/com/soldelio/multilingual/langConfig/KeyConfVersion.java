/*
 * Holds only the version, read first to decide whether the full KeyConfDef parse runs.
 */
package com.soldelio.multilingual.langConfig;

public class KeyConfVersion {
    public int version;
}
