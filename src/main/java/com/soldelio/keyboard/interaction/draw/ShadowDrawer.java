/*
 * Empty class; it declares no fields, methods or drawing behavior.
 */
package com.soldelio.keyboard.interaction.draw;

public class ShadowDrawer {}
