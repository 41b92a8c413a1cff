/*
 * Holds a border state and a status image view, with no behavior.
 */
package com.soldelio.ui.skinui;

public class SkinDownloadProgressBar {

    BorderState borderState;

    SkinStatusImageView statusImage;
}
