/*
 * Three-valued support status: enabled, disabled or unsupported entirely.
 */
package com.soldelio.keyboard.overkeyboard;

public enum SupportedType {
    ENABLED, DISABLED, UNSUPPORTED;

}
