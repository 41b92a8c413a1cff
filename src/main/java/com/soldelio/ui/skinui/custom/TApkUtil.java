/*
 * Declares a public class with no fields or methods.
 */
package com.soldelio.ui.skinui.custom;

public class TApkUtil {
}
