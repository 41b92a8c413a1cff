/*
 * Groups the normal, shifted and special KeyDrawAttributes for one keyboard.
 */
package com.soldelio.keyboard.views.keyboard.drawing;

public class KeyboardDrawAttributes {
    public KeyDrawAttributes normalAttributes;
    public KeyDrawAttributes shiftedAttributes;
    public KeyDrawAttributes specialAttributes;
}
