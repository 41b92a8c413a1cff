/*
 * Declares an empty package-private interface, implemented by GridLottieCell.
 */
package com.soldelio.keyboard.views.settingPanel.grid;

interface IGridLottie {
}
