/*
 * Declares no members; holds no constants and no behavior.
 */
package com.soldelio.ui.sticker;

public class StickDetailConstants {
}
